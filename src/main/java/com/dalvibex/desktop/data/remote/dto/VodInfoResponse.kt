/*
 * Gson target of the movie detail reply: descriptive info plus movie data, both nullable.
 */
package com.dalvibex.desktop.data.remote.dto

import com.google.gson.annotations.SerializedName

data class VodInfoResponse(val info: VodInfo?, @SerializedName("movie_data") val movieData: MovieData?)

data class VodInfo(val plot: String?, val genre: String?, val rating: String?, val cover: String?)
