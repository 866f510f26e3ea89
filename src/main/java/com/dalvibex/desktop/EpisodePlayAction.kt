/*
 * Click handler for one episode. It builds the stream URL from the credentials and the episode's
 * id and extension. It then passes the URL, a display title and the id to onPlay.
 */
package com.dalvibex.desktop

import com.dalvibex.desktop.data.StreamUrlBuilder
import com.dalvibex.desktop.data.remote.dto.Episode

class EpisodePlayAction(
    private val onPlay: (String, String, String) -> Unit,
    private val user: String,
    private val pass: String,
    private val ep: Episode,
    private val seriesName: String,
    private val season: String,
) : () -> Unit {
    override fun invoke() {
        val url = StreamUrlBuilder.episode(user, pass, ep.id, ep.containerExtension)
        val epNum = ep.episodeNum ?: "?"
        // Produces a title such as "Show — T2 E5", and "E?" when the episode number is missing.
        onPlay(url, "$seriesName — T${season} E${epNum}", ep.id)
    }
}
