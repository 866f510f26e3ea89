/*
 * Holds one series listing decoded by Gson; rating and lastModified stay raw strings, and only
 * seriesId is non-nullable.
 */
package com.dalvibex.desktop.data.remote.dto

import com.google.gson.annotations.SerializedName

data class Series(val name: String?, @SerializedName("series_id") val seriesId: String, val cover: String?, val plot: String?, val genre: String?, @SerializedName("category_id") val categoryId: String?, val rating: String?, @SerializedName("last_modified") val lastModified: String?)
