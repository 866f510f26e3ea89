package com.dalvibex.desktop.data

/** Favorite entry. */
data class FavoriteEntry(
    val key: String,
    val section: String,
    val id: String,
    val title: String,
    val image: String?,
    val rating: String?,
    val ext: String?
)
