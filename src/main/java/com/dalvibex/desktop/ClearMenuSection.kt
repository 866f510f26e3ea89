/*
 * Closes the current menu section by clearing its state to null.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

internal class ClearMenuSection(
    private val menuSection: MutableState<Section?>,
) : () -> Unit {
    override fun invoke() {
        menuSection.value = null
    }
}
