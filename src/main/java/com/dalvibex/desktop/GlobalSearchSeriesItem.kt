/*
 * Draws one series in the global search results as a row, and clicking the row opens that series.
 */
package com.dalvibex.desktop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dalvibex.desktop.data.remote.dto.Series

internal class GlobalSearchSeriesItem(
    private val items: List<Any>,
    private val onOpenSeries: (Series) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The cast throws if the entry at this index is not a Series.
        val item = items[index] as Series
        // The cover serves as the image, and a null name falls back to seriesId.
        SearchResultRow(
            image = item.cover,
            title = item.name ?: "Serie ${item.seriesId}",
            typeLabel = "Serie",
            onClick = GlobalSearchOpenSeries(onOpenSeries, item),
        )
    }
}
