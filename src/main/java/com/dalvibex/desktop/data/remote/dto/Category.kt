/*
 * Gson maps a category's id and optional display name from JSON.
 */
package com.dalvibex.desktop.data.remote.dto

import com.google.gson.annotations.SerializedName

data class Category(@SerializedName("category_id") val categoryId: String, @SerializedName("category_name") val categoryName: String?)
