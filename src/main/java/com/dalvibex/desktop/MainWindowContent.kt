/*
 * Builds the main window's content from state owned by the caller: the fullscreen strategy, the
 * fullscreen flag and the exit-request flag. Fullscreen is exposed to the UI tree through
 * LocalFullscreen, and App gets the exit flag plus callbacks to quit or to clear it.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.FrameWindowScope

import com.dalvibex.desktop.ui.FullscreenController
import com.dalvibex.desktop.ui.LocalFullscreen

import uk.co.caprica.vlcj.player.embedded.fullscreen.windows.Win32FullScreenStrategy

class MainWindowContent(
    private val strategyState: MutableState<Win32FullScreenStrategy?>,
    private val isFullscreenState: MutableState<Boolean>,
    private val application: ApplicationScope,
    private val exitRequestedState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(window: FrameWindowScope) {
        // The fullscreen strategy needs the native AWT window, so it is created once the window is shown.
        LaunchedEffect(Unit) {
            strategyState.value = Win32FullScreenStrategy(window.window)
        }

        // Reading the state here makes this content recompose when the flag flips, so the
        // controller below carries the new value.
        val isFullscreen = isFullscreenState.value
        val toggleFullscreen =
            remember {
                {
                    // Reads the flag when called, not when remembered, so the one cached lambda
                    // inverts the current value.
                    setFullscreen(strategyState, isFullscreenState, !isFullscreenState.value)
                }
            }
        val fullscreenController = FullscreenController(isFullscreen, toggleFullscreen)

        CompositionLocalProvider(LocalFullscreen provides fullscreenController) {
            App(
                isExitRequested = exitRequestedState.value,
                closeApp = remember(application) { application::exitApplication },
                onExitDismissed = remember { { exitRequestedState.value = false } },
            )
        }
    }
}
