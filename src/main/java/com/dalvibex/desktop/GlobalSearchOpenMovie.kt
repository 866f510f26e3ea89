/*
 * Binds one movie to the open-movie callback, so that calling this with no arguments opens that
 * movie.
 */
package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.dto.VodStream

internal class GlobalSearchOpenMovie(
    private val onOpenMovie: (VodStream) -> Unit,
    private val movie: VodStream,
) : () -> Unit {
        override fun invoke() = onOpenMovie(movie)
    }
