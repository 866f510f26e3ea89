/*
 * Draws one live channel in the global search results as a row, and clicking the row plays that
 * channel.
 */
package com.dalvibex.desktop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dalvibex.desktop.data.remote.dto.LiveStream

internal class GlobalSearchChannelItem(
    private val items: List<Any>,
    private val onPlayChannel: (LiveStream) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The cast throws if the entry at this index is not a LiveStream.
        val item = items[index] as LiveStream
        // The title joins num and name with two spaces and skips nulls. If the result is blank it
        // falls back to the id, so num 5 with a null name gives "5".
        SearchResultRow(
            image = item.streamIcon,
            title = listOfNotNull(item.num, item.name).joinToString("  ").ifBlank { "Canal ${item.streamId}" },
            typeLabel = "TV en vivo",
            onClick = GlobalSearchPlayChannel(onPlayChannel, item),
        )
    }
}
