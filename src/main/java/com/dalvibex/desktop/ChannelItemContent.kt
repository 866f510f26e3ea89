/*
 * Renders one live channel as a row in a lazy list, built from the LiveStream at a given index.
 * Rows talk to each other only through shared state: playingChannelState holds the stream id to
 * highlight, and favVersionState is a counter whose changes make every row re-read its favourite
 * flag from favStore. A row click hands the channel, player, credentials and playing state to
 * ChannelClickHandler. The heart button hands the store, key, channel, label and version state to
 * FavoriteToggleHandler.
 */
package com.dalvibex.desktop

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalvibex.desktop.data.FavoritesStore
import com.dalvibex.desktop.data.remote.dto.LiveStream
import com.dalvibex.desktop.player.VlcPlayer
import com.dalvibex.desktop.ui.selectGradient
import com.dalvibex.desktop.ui.textGray

class ChannelItemContent(
    val items: List<Any>,
    val favVersionState: MutableState<Int>,
    val favStore: FavoritesStore,
    val playingChannelState: MutableState<String?>,
    val player: VlcPlayer,
    val user: String,
    val pass: String
) {
    /**
     * The operator form lets callers invoke an instance like a composable lambda, once per list
     * index.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The cast throws if the element at index is not a LiveStream, and an index outside items
        // throws too.
        val ch = items[index] as LiveStream
        // Null parts are dropped and the rest joined by two spaces, so num "5" and name "News"
        // give "5  News". If both are null the result is blank, so it falls back to "Canal " plus
        // the stream id.
        val label = listOfNotNull(ch.num, ch.name).joinToString(separator = "  ").ifBlank { "Canal ${ch.streamId}" }
        // The key is the stream id behind a "live:" prefix. The store lookup and the toggle
        // handler both use this same key.
        val favKey = "live:${ch.streamId}"
        // Reading the value here makes the row recompose when the counter changes. The new value
        // then becomes a key of the remember below.
        val favVersion = favVersionState.value
        // Re-read the store whenever the favourites version is bumped
        val isFav = remember(favVersion, favKey) {
            favStore.contains(favKey)
        }
        // A null playing state matches no stream id, so no row is highlighted.
        val isPlaying =
            playingChannelState.value == ch.streamId
        // The clip comes before the background, so the gradient and the click ripple follow the
        // rounded corners.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 2.dp)
                .clip(RoundedCornerShape(8.dp))
                .then(
                    if (isPlaying) Modifier.background(
                        selectGradient
                    ) else Modifier
                )
                .clickable(
                    onClick = ChannelClickHandler(
                        ch,
                        player,
                        user,
                        pass,
                        playingChannelState
                    )
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight gives the text all width left after the icon button, and long labels are
            // cut to one line with an ellipsis.
            Text(
                label,
                Modifier
                    .weight(1.0f)
                    .padding(
                        start = 12.dp,
                        top = 10.dp,
                        end = 0.dp,
                        bottom = 10.dp
                    ),
                color = if (isPlaying) Color.White
                else textGray,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
            // The icon reflects the remembered isFav, so it only changes after a recomposition
            // with a new version or key.
            IconButton(
                onClick = FavoriteToggleHandler(
                    favStore,
                    favKey,
                    ch,
                    label,
                    favVersionState
                )
            ) {
                Icon(
                    imageVector = if (isFav) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    contentDescription = null
                )
            }
        }
    }
}
