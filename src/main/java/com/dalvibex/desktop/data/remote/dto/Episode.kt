/*
 * Gson-decoded episode; the episode number and season arrive as strings, and only id is
 * non-nullable.
 */
package com.dalvibex.desktop.data.remote.dto

import com.google.gson.annotations.SerializedName

data class Episode(val id: String, @SerializedName("episode_num") val episodeNum: String?, val title: String?, @SerializedName("container_extension") val containerExtension: String?, val season: String?)
