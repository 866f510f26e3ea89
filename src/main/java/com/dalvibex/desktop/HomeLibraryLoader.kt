/*
 * Loads the home catalogue into Compose states: the merged live, movie and series categories yield
 * the adult category IDs, then the three stream lists are fetched in turn.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

import com.dalvibex.desktop.data.remote.XtreamApi
import com.dalvibex.desktop.data.remote.dto.LiveStream
import com.dalvibex.desktop.data.remote.dto.Series
import com.dalvibex.desktop.data.remote.dto.VodStream

internal suspend fun loadHomeLibrary(
    user: String,
    pass: String,
    adultCatIds: MutableState<Set<String>>,
    allChannels: MutableState<List<LiveStream>>,
    allMovies: MutableState<List<VodStream>>,
    allSeries: MutableState<List<Series>>,
) {
    val cats = api.getLiveCategories(user, pass) +
        api.getVodCategories(user, pass) +
        api.getSeriesCategories(user, pass)
    // This set is stored before any list is fetched, so a later failing call leaves the adult IDs
    // updated while the lists keep their old values; IDs repeated across kinds collapse into one.
    adultCatIds.value = cats
        .filter { isAdultCategory(it.categoryName) }
        .map { it.categoryId }
        .toSet()

    allChannels.value = api.getLiveStreams(user, pass)
    allMovies.value = api.getVodStreams(user, pass)
    allSeries.value = api.getSeries(user, pass)
}
