/*
 * Turns a span function that takes an item into the index-based form that lazy grids call. It
 * looks up the item at each index and passes the scope through unchanged.
 */
package com.dalvibex.desktop

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class PosterGridSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
