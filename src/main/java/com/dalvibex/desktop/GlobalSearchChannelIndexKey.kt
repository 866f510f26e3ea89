/*
 * Turns an item key function into an index-based one by looking up items[index].
 */
package com.dalvibex.desktop

internal class GlobalSearchChannelIndexKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
