/*
 * Maps a grid index to the content type of the list item at that index.
 */
package com.dalvibex.desktop

class PosterGridContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
