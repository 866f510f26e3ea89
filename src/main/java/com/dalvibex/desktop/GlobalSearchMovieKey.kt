/*
 * Builds the key for a movie result as "m" followed by its stream id, so 42 gives "m42".
 */
package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.dto.VodStream

internal object GlobalSearchMovieKey : (VodStream) -> Any {
    override fun invoke(movie: VodStream): Any = "m${movie.streamId}"
}
