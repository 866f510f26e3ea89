/*
 * Runs when the favourites category is picked, taking no arguments. It selects the favourites
 * category, then closes the open content through the shared player, query, open-item and resume
 * states, and finally loads the stored favourites into the channel, movie and series list states.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

import com.dalvibex.desktop.data.FavoritesStore
import com.dalvibex.desktop.data.ResumeStore
import com.dalvibex.desktop.data.remote.dto.LiveStream
import com.dalvibex.desktop.data.remote.dto.Series
import com.dalvibex.desktop.data.remote.dto.VodStream
import com.dalvibex.desktop.player.VlcPlayer

internal class FavoritesSelectAction(
    private val selectedCat: MutableState<String>,
    private val player: VlcPlayer,
    private val query: MutableState<String>,
    private val openMovie: MutableState<VodStream?>,
    private val openSeries: MutableState<Series?>,
    private val playing: MutableState<NowPlaying?>,
    private val resumeStore: ResumeStore,
    private val resumeVersion: MutableState<Int>,
    private val favStore: FavoritesStore,
    private val section: MutableState<Section>,
    private val channels: MutableState<List<LiveStream>>,
    private val movies: MutableState<List<VodStream>>,
    private val seriesList: MutableState<List<Series>>,
) : () -> Unit {
    override fun invoke() {
        // The fixed sentinel id stands in place of a server category id to mark favourites as
        // selected.
        selectedCat.value = "__favoritos__"
        // This call comes before loadFavorites, so the open content is closed before the favourite
        // lists are loaded.
        closeContent(player, query, openMovie, openSeries, playing, resumeStore, resumeVersion)
        loadFavorites(favStore, section, channels, movies, seriesList)
    }
}
