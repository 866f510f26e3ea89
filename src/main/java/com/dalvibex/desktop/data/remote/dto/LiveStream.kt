/*
 * Holds one live channel decoded by Gson; SerializedName maps snake_case keys, and only streamId
 * is non-nullable.
 */
package com.dalvibex.desktop.data.remote.dto

import com.google.gson.annotations.SerializedName

data class LiveStream(val name: String?, @SerializedName("num") val num: String?, @SerializedName("stream_id") val streamId: String, @SerializedName("stream_icon") val streamIcon: String?, @SerializedName("category_id") val categoryId: String?, @SerializedName("epg_channel_id") val epgChannelId: String?)
