/*
 * Gives every series result a null content type, whatever the item is.
 */
package com.dalvibex.desktop

internal object GlobalSearchSeriesNullContentType : (Any) -> Any? {
    override fun invoke(item: Any): Nothing? = null
}
