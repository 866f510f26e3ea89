/*
 * Fetches the short EPG for channel ch, passing 4 to api, and turns null listings into an empty
 * list.
 */
package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.dto.EpgListing

internal suspend fun fetchShortEpg(user: String, pass: String, ch: String): List<EpgListing> {
    val short = api.getShortEpg(user, pass, ch, 4)
    return short.listings ?: emptyList()
}
