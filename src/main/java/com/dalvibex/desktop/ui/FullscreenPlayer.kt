/*
 * Shows a VlcPlayer's video filling a black box, with playback controls at the bottom that hide,
 * along with the mouse cursor, after three seconds without pointer input. Every pointer event
 * stores a timestamp, and the effect keyed on that timestamp restarts on each change, showing the
 * controls and then hiding them.
 */
package com.dalvibex.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput

import com.dalvibex.desktop.player.VlcPlayer

import kotlinx.coroutines.delay

// DalviBex Desktop — Reproductor a pantalla completa con overlay autohide.
// El overlay queda visible mientras hay actividad del puntero y
// desaparece 3 s después de la última interacción.

@Composable
fun FullscreenPlayer(
    player: VlcPlayer,
    isLive: Boolean,
) {
    // Only changes matter: each new value cancels and restarts the effect below; the initial 0
    // starts it once, so controls hide 3 s after opening even with no input.
    var lastActivity by remember { mutableStateOf(0L) }
    var controlsVisible by remember { mutableStateOf(true) }

    // Auto-hide controls 3 s after last activity
    LaunchedEffect(lastActivity) {
        controlsVisible = true
        delay(3000)
        controlsVisible = false
    }

    val hiddenCursor = remember {
        // A new TYPE_INT_ARGB image is fully transparent, so this cursor draws nothing.
        val img = java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB)
        val cursor = java.awt.Toolkit.getDefaultToolkit().createCustomCursor(
            img, java.awt.Point(0, 0), "sin-cursor"
        )
        PointerIcon(cursor)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .pointerHoverIcon(if (controlsVisible) PointerIcon.Default else hiddenCursor)
            .pointerInput(Unit) {
                awaitPointerEventScope {
                    while (true) {
                        // The Initial pass sees events before children such as the controls, so
                        // activity over them also counts.
                        awaitPointerEvent(PointerEventPass.Initial)
                        // Two events in the same millisecond store an equal value and do not
                        // restart the timer.
                        lastActivity = System.currentTimeMillis()
                    }
                }
            },
    ) {
        VideoSurface(player, Modifier.fillMaxSize())

        if (controlsVisible) {
            PlayerControls(
                player = player,
                isLive = isLive,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(),
            )
        }
    }
}
