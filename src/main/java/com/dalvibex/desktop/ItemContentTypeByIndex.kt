/*
 * Turns a per-episode content-type function into a lookup by index over items.
 */
package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.dto.Episode

class ItemContentTypeByIndex(
    private val contentType: (Episode) -> Any?,
    private val items: List<Episode>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
