/*
 * Minimal Gson-decoded movie record carrying just the stream id and container extension, both
 * nullable.
 */
package com.dalvibex.desktop.data.remote.dto

import com.google.gson.annotations.SerializedName

data class MovieData(@SerializedName("stream_id") val streamId: String?, @SerializedName("container_extension") val containerExtension: String?)
