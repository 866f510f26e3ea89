/*
 * Renders one episode row in a lazy list. The row shows the episode number and title in white.
 * Clicking it runs an EpisodePlayAction, which builds the stream URL and calls onPlay. The episode
 * is looked up by index in items, so idx must lie within its bounds.
 */
package com.dalvibex.desktop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalvibex.desktop.data.remote.dto.Episode

class EpisodeListItem(
    private val items: List<Episode>,
    private val onPlay: (String, String, String) -> Unit,
    private val user: String,
    private val pass: String,
    private val seriesName: String,
    private val season: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, idx: Int) {
        val ep = items[idx]
        // A null or blank title falls back to "Episodio" plus the number, e.g. "Episodio 3", or to
        // "Episodio " alone when the number is also null.
        val title = ep.title?.takeIf { it.isNotBlank() } ?: "Episodio ${ep.episodeNum ?: ""}"
        val label = "E${ep.episodeNum ?: "?"}  ·  $title"
        // Keyed on every input, so the click handler is rebuilt only when one of them changes, not
        // on each recomposition.
        val onClick = remember(onPlay, user, pass, ep, seriesName, season) {
            EpisodePlayAction(onPlay, user, pass, ep, seriesName, season)
        }
        Text(
            label,
            color = Color.White,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(vertical = 8.dp),
        )
    }
}
