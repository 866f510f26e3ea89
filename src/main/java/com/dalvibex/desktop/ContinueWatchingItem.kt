/*
 * Renders one cell of the resume grid: it looks up the entry at the given index, then shows the
 * poster at a 2:3 ratio, a progress bar, the title (at most two lines) and a minutes-left label.
 * Clicking anywhere in the rounded column plays that entry. Each instance holds the list and the
 * callback, and the grid calls invoke once per index. The scope parameter is not used in the body.
 */
package com.dalvibex.desktop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dalvibex.desktop.data.ResumeEntry
import com.dalvibex.desktop.ui.RemoteImage
import com.dalvibex.desktop.ui.accent
import com.dalvibex.desktop.ui.panelMid
import com.dalvibex.desktop.ui.textGray

/** Tarjeta "Continuar viendo": póster con la barra de progreso y el tiempo restante. */
internal class ContinueWatchingItem(
    private val items: List<ResumeEntry>,
    private val onPlayEntry: (ResumeEntry) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must be inside the bounds of items, because an out-of-range index makes the
        // list lookup throw.
        val e = items[index]
        // The click lambda is remembered and keyed on both the callback and the entry. It is
        // rebuilt only when one of them changes, so the clickable modifier receives the same
        // instance across recompositions.
        val playEntry = remember(onPlayEntry, e) { { onPlayEntry(e) } }
        // Clipping comes before clickable so that the click indication stays inside the rounded
        // corners.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = playEntry),
        ) {
            RemoteImage(
                url = e.image,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2f / 3f)
                    .clip(RoundedCornerShape(8.dp)),
            )
            // Progress is passed as a lambda that scales a 0–100 percent to a fraction, so 45
            // becomes 0.45. It is remembered per entry.
            val progress = remember(e) { { e.percent / 100f } }
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                color = accent,
                trackColor = panelMid,
            )
            Text(
                e.title,
                color = Color.White,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(start = 2.dp, top = 4.dp, end = 2.dp),
            )
            // Integer division rounds the remaining time down. For example, 3,000,000 ms minus
            // 2,950,000 ms leaves 50,000 ms, which divides to 0 and is then raised to 1. The label
            // therefore never shows zero, and a position past the duration also shows 1.
            val remainingMin = ((e.durationMs - e.positionMs) / 60_000L).coerceAtLeast(1L)
            Text(
                "Quedan $remainingMin min",
                color = textGray,
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.padding(start = 2.dp),
            )
        }
    }
}
