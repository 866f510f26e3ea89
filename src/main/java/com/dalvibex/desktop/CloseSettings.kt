/*
 * Hides the settings dialog by setting its visibility flag false.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

internal class CloseSettings(
    private val showSettings: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSettings.value = false
    }
}
