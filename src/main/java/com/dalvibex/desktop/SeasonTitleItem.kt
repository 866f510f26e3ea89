/*
 * Draws a season header inside a lazy list. The header reads "Temporada" followed by the season
 * string. It uses the accent colour and the medium title style. Padding is larger above than
 * below.
 */
package com.dalvibex.desktop

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvibex.desktop.ui.accent

class SeasonTitleItem(private val season: String) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            "Temporada $season",
            color = accent,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
        )
    }
}
