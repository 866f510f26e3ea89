package com.dalvibex.desktop

/** Currently playing stream. */
internal data class NowPlaying(
    val url: String,
    val title: String,
    val resumeKey: String? = null,
    val image: String? = null,
    val isLive: Boolean = false
)
