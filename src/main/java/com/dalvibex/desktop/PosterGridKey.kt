/*
 * Maps a grid index to the key computed for the list item at that index.
 */
package com.dalvibex.desktop

class PosterGridKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
