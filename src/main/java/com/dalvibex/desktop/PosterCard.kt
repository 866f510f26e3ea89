/*
 * Holds one poster's title, optional image and rating, and its click action.
 */
package com.dalvibex.desktop

internal data class PosterCard(val title: String, val image: String?, val rating: String?, val onClick: () -> Unit)
