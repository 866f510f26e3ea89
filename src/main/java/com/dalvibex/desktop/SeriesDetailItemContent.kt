/*
 * Builds the top of a series detail list item: a cover image next to a column with the title, a
 * favorite toggle, a genre and rating line, and the plot. Where the loaded info response has a
 * cover, genre or plot, that value is used; otherwise the value from the Series is used. Because
 * infoState.value is read during composition, setting it later updates the content.
 */
package com.dalvibex.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalvibex.desktop.data.remote.dto.Series
import com.dalvibex.desktop.data.remote.dto.SeriesInfoResponse
import com.dalvibex.desktop.ui.RemoteImage
import com.dalvibex.desktop.ui.textGray

@Composable
internal fun LazyItemScope.SeriesDetailItemContent(
    series: Series,
    infoState: MutableState<SeriesInfoResponse?>,
    seriesName: String,
    isFavorite: Boolean,
    onToggleFavorite: () -> Unit,
) {
    Row(
        modifier = Modifier.padding(top = 16.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The elvis operator falls back only on null. An empty cover string from info still wins
        // over series.cover.
        val coverUrl = infoState.value?.info?.cover ?: series.cover
        RemoteImage(
            coverUrl,
            Modifier
                .width(180.dp)
                .aspectRatio(2f / 3f)
                .clip(RoundedCornerShape(10.dp)),
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = seriesName,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    style = MaterialTheme.typography.headlineSmall,
                )
                FavoriteButton(
                    isFavorite,
                    onToggleFavorite,
                )
            }
            val genre = infoState.value?.info?.genre ?: series.genre
            val rating = series.rating
            // A blank genre is dropped, and so is a blank rating or one equal to "0". For example,
            // "Drama" with "7.5" gives "Drama · ★ 7.5", while "Drama" with "0" gives just "Drama".
            val metaParts = listOfNotNull(
                genre?.takeIf { it.isNotBlank() },
                rating?.takeIf { it.isNotBlank() && it != "0" }?.let { "\u2605 $it" },
            )
            if (metaParts.isNotEmpty()) {
                Text(
                    text = metaParts.joinToString("  \u00B7  "),
                    color = textGray,
                )
            }
            (infoState.value?.info?.plot ?: series.plot)?.takeIf { it.isNotBlank() }?.let {
                // A blank, non-null info plot hides the text rather than falling back to
                // series.plot.
                Text(
                    text = it,
                    color = textGray,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
