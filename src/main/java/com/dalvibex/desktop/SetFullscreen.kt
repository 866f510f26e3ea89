package com.dalvibex.desktop

import androidx.compose.runtime.MutableState
import uk.co.caprica.vlcj.player.embedded.fullscreen.windows.Win32FullScreenStrategy

/** Enters or leaves full screen through the window's strategy, when there is one, and stores [on]. */
internal fun setFullscreen(
    strategyState: MutableState<Win32FullScreenStrategy?>,
    isFullscreenState: MutableState<Boolean>,
    on: Boolean,
) {
    try {
        strategyState.value?.let { if (on) it.enterFullScreenMode() else it.exitFullScreenMode() }
    } catch (_: LinkageError) {
        // The Win32 strategy needs Windows' user32; elsewhere only the layout goes full screen.
    }
    isFullscreenState.value = on
}
