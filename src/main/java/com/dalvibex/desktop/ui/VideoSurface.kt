/*
 * Draws the player's current frame on a black box, scaled to fit, and calls the fullscreen toggle
 * from LocalFullscreen when the box is tapped.
 */
package com.dalvibex.desktop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale

import com.dalvibex.desktop.player.VlcPlayer

@Composable
fun VideoSurface(player: VlcPlayer, modifier: Modifier = Modifier) {
    // Both this value and its toggle may be null, and then a tap does nothing.
    val fs = LocalFullscreen.current
    // Keying pointerInput on fs restarts tap detection when the fullscreen holder changes, so taps
    // never call an old toggle.
    Box(
        modifier
            .background(Color.Black)
            .pointerInput(fs) { detectTapGestures { fs?.toggle?.invoke() } },
        contentAlignment = Alignment.Center,
    ) {
        // While frame is null only the black background shows; ContentScale.Fit keeps the aspect
        // ratio, leaving black bars.
        player.frame?.let { f ->
            Image(bitmap = f, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
        }
    }
}
