/*
 * Renders the Favorites entry of a lazy side list as a SideRow, highlighted when the selected
 * category equals the reserved "__favoritos__" key. The state holders are not used for drawing;
 * they are passed into a FavoritesSelectAction, which is built on each call and becomes the row's
 * click handler.
 */
package com.dalvibex.desktop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dalvibex.desktop.data.FavoritesStore
import com.dalvibex.desktop.data.ResumeStore
import com.dalvibex.desktop.data.remote.dto.LiveStream
import com.dalvibex.desktop.data.remote.dto.Series
import com.dalvibex.desktop.data.remote.dto.VodStream
import com.dalvibex.desktop.player.VlcPlayer

internal class HomeFavoritesItem(
    private val selectedCatState: MutableState<String>, private val player: VlcPlayer, private val queryState: MutableState<String>, private val openMovieState: MutableState<VodStream?>, private val openSeriesState: MutableState<Series?>, private val playingState: MutableState<NowPlaying?>, private val resumeStore: ResumeStore, private val resumeVersionState: MutableState<Int>, private val favStore: FavoritesStore, private val sectionState: MutableState<Section>, private val channelsState: MutableState<List<LiveStream>>, private val moviesState: MutableState<List<VodStream>>, private val seriesListState: MutableState<List<Series>>
) {
    /**
     * itemScope lets this be called from a lazy item block, though the body does not use it.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The highlight depends on selectedCategory returning exactly this literal key.
        SideRow("★  Favoritos", selectedCategory(selectedCatState) == "__favoritos__", FavoritesSelectAction(selectedCatState, player, queryState, openMovieState, openSeriesState, playingState, resumeStore, resumeVersionState, favStore, sectionState, channelsState, moviesState, seriesListState))
    }
}
