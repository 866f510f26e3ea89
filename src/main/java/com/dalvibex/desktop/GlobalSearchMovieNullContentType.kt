/*
 * Gives every movie result a null content type, whatever the item is.
 */
package com.dalvibex.desktop

internal object GlobalSearchMovieNullContentType : (Any) -> Any? {
    override fun invoke(item: Any): Nothing? = null
}
