/*
 * One movie entry from the streams list; streamId is the one field declared non-null, and Gson
 * fills the snake_case fields through their serialized names.
 */
package com.dalvibex.desktop.data.remote.dto

import com.google.gson.annotations.SerializedName

data class VodStream(val name: String?, @SerializedName("stream_id") val streamId: String, @SerializedName("stream_icon") val streamIcon: String?, @SerializedName("category_id") val categoryId: String?, val added: String?, val rating: String?, @SerializedName("container_extension") val containerExtension: String?)
