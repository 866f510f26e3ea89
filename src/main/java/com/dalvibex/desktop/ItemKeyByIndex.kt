/*
 * Turns a per-episode key function into a lookup by index over items.
 */
package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.dto.Episode

class ItemKeyByIndex(
    private val key: (Episode) -> Any,
    private val items: List<Episode>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
