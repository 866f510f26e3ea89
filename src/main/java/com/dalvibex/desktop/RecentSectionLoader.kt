/*
 * Refreshes only the list for the active section, VOD or series, with its newest visible titles;
 * any other section leaves both states untouched.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

import com.dalvibex.desktop.data.remote.dto.Series
import com.dalvibex.desktop.data.remote.dto.VodStream

internal suspend fun loadRecentSection(
    user: String,
    pass: String,
    sectionState: MutableState<Section>,
    adultVisible: Boolean,
    adultIds: Set<String>,
    movies: MutableState<List<VodStream>>,
    seriesList: MutableState<List<Series>>,
) {
    // Newest first, adult categories hidden unless visible, capped at 100 entries
    when (sectionState.value) {
        Section.VOD -> {
            val list = api.getVodStreams(user, pass)
            // Filtering before take means hidden adult titles never use up the 100 slots; a
            // missing or non-numeric timestamp counts as 0, so that title sorts last.
            movies.value = list
                .filter { adultVisible || it.categoryId !in adultIds }
                .sortedByDescending { it.added?.toLongOrNull() ?: 0L }
                .take(100)
        }
        Section.SERIES -> {
            val list = api.getSeries(user, pass)
            // Series are ranked by lastModified, not by added.
            seriesList.value = list
                .filter { adultVisible || it.categoryId !in adultIds }
                .sortedByDescending { it.lastModified?.toLongOrNull() ?: 0L }
                .take(100)
        }
        else -> Unit
    }
}
