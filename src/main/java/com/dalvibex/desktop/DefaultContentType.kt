/*
 * A content-type function that returns null for any item.
 */
package com.dalvibex.desktop

object DefaultContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
