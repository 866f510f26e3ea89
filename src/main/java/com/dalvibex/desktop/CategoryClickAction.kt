/*
 * Builds a no-argument click handler for one side-menu category row. It captures at construction
 * every state holder, the player, the stores, the scope and the credentials it needs. When
 * invoked, it either records the category as pending or passes everything on to selectCategory, so
 * the fields are only forwarded and never read here.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState
import com.dalvibex.desktop.data.ResumeStore
import com.dalvibex.desktop.data.remote.dto.Category
import com.dalvibex.desktop.data.remote.dto.LiveStream
import com.dalvibex.desktop.data.remote.dto.Series
import com.dalvibex.desktop.data.remote.dto.VodStream
import com.dalvibex.desktop.player.VlcPlayer
import kotlinx.coroutines.CoroutineScope

/**
 * locked is fixed when the instance is created, so a category whose lock status changes needs a
 * new instance.
 */
internal class CategoryClickAction(
    private val locked: Boolean, private val cat: Category, private val pendingAdultCatState: MutableState<Category?>, private val scope: CoroutineScope, private val selectedCatState: MutableState<String>, private val player: VlcPlayer, private val queryState: MutableState<String>, private val openMovieState: MutableState<VodStream?>, private val openSeriesState: MutableState<Series?>, private val playingState: MutableState<NowPlaying?>, private val resumeStore: ResumeStore, private val resumeVersionState: MutableState<Int>, private val loadingItemsState: MutableState<Boolean>, private val user: String, private val pass: String, private val sectionState: MutableState<Section>, private val channelsState: MutableState<List<LiveStream>>, private val moviesState: MutableState<List<VodStream>>, private val seriesListState: MutableState<List<Series>>
) : () -> Unit {
    // A locked category is only marked as pending instead of being opened.
    override operator fun invoke() {
        // Several arguments share a type (user and pass are both String, selectedCatState and
        // queryState are both MutableState<String>), so a swapped position would still compile.
        if (locked) setPendingAdultCategory(pendingAdultCatState, cat) else selectCategory(scope, selectedCatState, player, queryState, openMovieState, openSeriesState, playingState, resumeStore, resumeVersionState, loadingItemsState, user, pass, sectionState, channelsState, moviesState, seriesListState, cat)
    }
}
