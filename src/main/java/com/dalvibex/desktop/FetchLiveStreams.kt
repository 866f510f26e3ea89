/*
 * Fetches the live streams of one category by passing its categoryId and the credentials to api.
 */
package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.dto.Category
import com.dalvibex.desktop.data.remote.dto.LiveStream

internal suspend fun fetchLiveStreams(user: String, pass: String, cat: Category): List<LiveStream> =
    api.getLiveStreams(user, pass, cat.categoryId)
