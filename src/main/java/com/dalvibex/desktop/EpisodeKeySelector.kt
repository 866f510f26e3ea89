/*
 * Builds an episode's list key by prefixing its id with "e".
 */
package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.dto.Episode

object EpisodeKeySelector : (Episode) -> Any {
    override fun invoke(it: Episode) = "e" + it.id
}
