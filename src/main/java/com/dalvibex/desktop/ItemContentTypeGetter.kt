/*
 * Adapts a per-item content-type function into a lookup by index over items.
 */
package com.dalvibex.desktop

class ItemContentTypeGetter(
    private val contentType: (Any?) -> Any?, private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * index must be within the bounds of items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
