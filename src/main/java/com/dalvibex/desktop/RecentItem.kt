/*
 * Draws the recently added entry of a lazy side list as a SideRow, highlighted when the selected
 * category equals "__recientes__". A new RecentClickAction is built on every call from this
 * instance's captured values, so a click reloads recent items with these credentials and this
 * adult visibility.
 */
package com.dalvibex.desktop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dalvibex.desktop.data.ResumeStore
import com.dalvibex.desktop.data.remote.dto.Category
import com.dalvibex.desktop.data.remote.dto.Series
import com.dalvibex.desktop.data.remote.dto.VodStream
import com.dalvibex.desktop.player.VlcPlayer
import kotlinx.coroutines.CoroutineScope

internal class RecentItem(
    private val selectedCatState: MutableState<String>, private val player: VlcPlayer, private val queryState: MutableState<String>, private val openMovieState: MutableState<VodStream?>, private val openSeriesState: MutableState<Series?>, private val playingState: MutableState<NowPlaying?>, private val resumeStore: ResumeStore, private val resumeVersionState: MutableState<Int>, private val scope: CoroutineScope, private val loadingItemsState: MutableState<Boolean>, private val categoriesState: MutableState<List<Category>>, private val user: String, private val pass: String, private val sectionState: MutableState<Section>, private val adultVisible: Boolean, private val moviesState: MutableState<List<VodStream>>, private val seriesListState: MutableState<List<Series>>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The arguments are positional, and several share a type (user and pass, the
        // MutableState<String> holders), so their order must follow RecentClickAction's
        // constructor.
        SideRow("✦  Recién agregadas", selectedCategory(selectedCatState) == "__recientes__", RecentClickAction(selectedCatState, player, queryState, openMovieState, openSeriesState, playingState, resumeStore, resumeVersionState, scope, loadingItemsState, categoriesState, user, pass, sectionState, adultVisible, moviesState, seriesListState))
    }
}
