/*
 * Keeps decoded poster bitmaps in memory keyed by URL, plus a separate set of URLs whose load
 * failed so callers can skip retrying them. Bitmaps go into a size-bounded, synchronized map,
 * while the failure set has no bound.
 */
package com.dalvibex.desktop.ui

import androidx.compose.ui.graphics.ImageBitmap
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

object PosterCache {
    private const val MAX_ENTRIES = 300
    // Access-ordered map that drops the least recently used poster once the limit is exceeded.
    private val map: MutableMap<String, ImageBitmap> = Collections.synchronizedMap(
        object : LinkedHashMap<String, ImageBitmap>(64, 0.75f, true) {
            // Runs after each insertion; because reads also reorder entries, adding the 301st
            // distinct URL evicts the one least recently read or written.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ImageBitmap>?): Boolean =
                size > MAX_ENTRIES
        }
    )
    /**
     * Nothing in this object removes entries, so a URL marked failed stays skipped for the life of
     * the process.
     */
    private val failed = ConcurrentHashMap.newKeySet<String>()
    fun get(url: String): ImageBitmap? = map[url]
    fun put(url: String, bitmap: ImageBitmap) { map[url] = bitmap }
    fun markFailed(url: String) { failed.add(url) }
    fun hasFailed(url: String): Boolean = failed.contains(url)
}
