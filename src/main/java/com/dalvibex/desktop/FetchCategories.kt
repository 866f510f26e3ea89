/*
 * Loads the category list for a section from api with the given credentials. SEARCH returns an
 * empty list without making any request.
 */
package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.dto.Category

internal suspend fun fetchCategories(user: String, pass: String, section: Section): List<Category> {
    return when (section) {
        Section.LIVE -> api.getLiveCategories(user, pass)
        Section.VOD -> api.getVodCategories(user, pass)
        Section.SERIES -> api.getSeriesCategories(user, pass)
        Section.SEARCH -> emptyList()
    }
}
