/*
 * Fetches the streams of one category for whichever section is active and stores them in that
 * section's list, leaving the other lists untouched.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

import com.dalvibex.desktop.data.remote.dto.Category
import com.dalvibex.desktop.data.remote.dto.LiveStream
import com.dalvibex.desktop.data.remote.dto.Series
import com.dalvibex.desktop.data.remote.dto.VodStream

/** Loads the streams of the newly selected category into the list of the current section. */
suspend fun selectCategoryLoad(
    user: String, pass: String, cat: Category,
    section: MutableState<Section>,
    channels: MutableState<List<LiveStream>>,
    movies: MutableState<List<VodStream>>,
    seriesList: MutableState<List<Series>>
) {
    // Any other section loads nothing. A failing fetch propagates to the caller before the
    // assignment, so no list changes.
    when (section.value) {
        Section.LIVE -> channels.value = fetchLiveStreams(user, pass, cat)
        Section.VOD -> movies.value = api.getVodStreams(user, pass, cat.categoryId)
        Section.SERIES -> seriesList.value = api.getSeries(user, pass, cat.categoryId)
        else -> Unit
    }
}
