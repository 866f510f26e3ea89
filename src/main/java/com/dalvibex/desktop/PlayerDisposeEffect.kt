/*
 * Releases the given player when the disposable effect that returned this result is disposed.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.DisposableEffectResult

import com.dalvibex.desktop.player.VlcPlayer

internal class PlayerDisposeEffect(private val player: VlcPlayer) : DisposableEffectResult {
    override fun dispose() {
        player.release()
    }
}
