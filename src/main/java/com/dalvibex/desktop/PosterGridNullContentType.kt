/*
 * Content-type function that gives every item the same null type.
 */
package com.dalvibex.desktop

object PosterGridNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
