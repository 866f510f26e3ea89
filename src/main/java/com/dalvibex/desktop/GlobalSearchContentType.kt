/*
 * Turns a per-item content-type function into a lookup by index over a fixed list of items.
 */
package com.dalvibex.desktop

internal class GlobalSearchContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
