/*
 * Returns null as the content type for every item, whatever the item is.
 */
package com.dalvibex.desktop

internal object GlobalSearchNoContentType : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
