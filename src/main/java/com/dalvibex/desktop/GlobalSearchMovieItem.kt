/*
 * Draws one movie in the global search results as a row, and clicking the row opens that movie.
 */
package com.dalvibex.desktop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dalvibex.desktop.data.remote.dto.VodStream

internal class GlobalSearchMovieItem(
    private val items: List<Any>,
    private val onOpenMovie: (VodStream) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The cast throws if the entry at this index is not a VodStream.
        val item = items[index] as VodStream
        // A null name falls back to the stream id, so a movie with id 42 reads "Película 42".
        SearchResultRow(
            image = item.streamIcon,
            title = item.name ?: "Película ${item.streamId}",
            typeLabel = "Película",
            onClick = GlobalSearchOpenMovie(onOpenMovie, item),
        )
    }
}
