package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.dto.VodInfoResponse
import com.dalvibex.desktop.data.remote.dto.VodStream

/** Fetches the VOD info of a movie from the Xtream API. */
suspend fun movieVodInfo(user: String, pass: String, movie: VodStream): VodInfoResponse =
    api.getVodInfo(user, pass, movie.streamId)
