package com.dalvibex.desktop.data.remote.dto

import com.google.gson.annotations.SerializedName

/** One programme; title and description come base64-encoded, as the protocol sends them. */
data class EpgListing(val title: String?, val description: String?, val start: String?, val end: String?)

data class ShortEpgResponse(@SerializedName("epg_listings") val listings: List<EpgListing>?)
