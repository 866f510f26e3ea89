/*
 * Adapts a per-item key function into a lookup by index over items.
 */
package com.dalvibex.desktop

class ItemKeyGetter(
    private val key: (Any?) -> Any, private val items: List<Any?>
) : (Int) -> Any {
    /**
     * index must be within the bounds of items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
