/*
 * Holds three small reusable pieces: a side-list label that highlights when selected, a heart
 * button that toggles a favourite, and a search-result row with a poster, a title and a kind
 * label. Each reports clicks only through the callback passed in and keeps no state of its own, so
 * the caller decides selection and favourite status.
 */
package com.dalvibex.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalvibex.desktop.ui.RemoteImage
import com.dalvibex.desktop.ui.accent
import com.dalvibex.desktop.ui.selectGradient
import com.dalvibex.desktop.ui.textGray

/** Side-list row; the selected one gets the selection gradient. */
@Composable
internal fun SideRow(label: String, selected: Boolean, onClick: () -> Unit) {
    // Modifier order matters here. The outer padding leaves a gap between rows, and the clip comes
    // before the background and clickable so the gradient and the press effect take the rounded
    // shape. The inner padding comes last so the whole padded area reacts to clicks.
    Text(
        label,
        color = if (selected) Color.White else textGray,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 2.dp)
            .clip(RoundedCornerShape(8.dp))
            .then(if (selected) Modifier.background(selectGradient) else Modifier)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
    )
}

@Composable
internal fun FavoriteButton(isFavorite: Boolean, onToggle: () -> Unit) {
    IconButton(onClick = onToggle) {
        // The icon, its description and its tint all follow isFavorite, so the filled accent heart
        // and the text about removing always appear together.
        Icon(
            if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
            if (isFavorite) "Quitar de favoritos" else "Agregar a favoritos",
            tint = if (isFavorite) accent else Color.White,
        )
    }
}

/** One search result: poster, title and kind. */
@Composable
internal fun SearchResultRow(image: String?, title: String, typeLabel: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The poster is 40 dp wide with a 2:3 ratio, so it is 60 dp tall; the title beside it is
        // cut to one line with an ellipsis.
        RemoteImage(image, Modifier.width(40.dp).aspectRatio(2f / 3f).clip(RoundedCornerShape(4.dp)))
        Column {
            Text(title, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(typeLabel, color = textGray, style = MaterialTheme.typography.labelSmall)
        }
    }
}
