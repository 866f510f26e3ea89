/*
 * A content-type function that returns null for whatever item it receives.
 */
package com.dalvibex.desktop

object NullItemContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
