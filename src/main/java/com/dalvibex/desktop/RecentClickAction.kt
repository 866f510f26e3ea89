/*
 * Click handler for the recently added row. When invoked, it selects the reserved "__recientes__"
 * key, closes whatever content is open, and then starts loading recent items. Every constructor
 * value is captured once and passed on unchanged to those three helpers.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState
import com.dalvibex.desktop.data.ResumeStore
import com.dalvibex.desktop.data.remote.dto.Category
import com.dalvibex.desktop.data.remote.dto.Series
import com.dalvibex.desktop.data.remote.dto.VodStream
import com.dalvibex.desktop.player.VlcPlayer
import kotlinx.coroutines.CoroutineScope

internal class RecentClickAction(
    private val selectedCatState: MutableState<String>, private val player: VlcPlayer, private val queryState: MutableState<String>, private val openMovieState: MutableState<VodStream?>, private val openSeriesState: MutableState<Series?>, private val playingState: MutableState<NowPlaying?>, private val resumeStore: ResumeStore, private val resumeVersionState: MutableState<Int>, private val scope: CoroutineScope, private val loadingItemsState: MutableState<Boolean>, private val categoriesState: MutableState<List<Category>>, private val user: String, private val pass: String, private val sectionState: MutableState<Section>, private val adultVisible: Boolean, private val moviesState: MutableState<List<VodStream>>, private val seriesListState: MutableState<List<Series>>
) : () -> Unit {
    override fun invoke() {
        // This key must match the literal that RecentItem compares against, or the row will not
        // show as selected.
        setSelectedCategory(selectedCatState, "__recientes__")
        // Clearing the open movie, the open series and the playback state comes before loadRecent
        // in this sequence.
        closeContent(player, queryState, openMovieState, openSeriesState, playingState, resumeStore, resumeVersionState)
        // adultVisible was captured at construction, so loadRecent sees the value from when this
        // action was built.
        loadRecent(scope, loadingItemsState, categoriesState, user, pass, sectionState, adultVisible, moviesState, seriesListState)
    }
}
