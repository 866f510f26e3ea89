/*
 * Dismisses the exit confirmation prompt by clearing its flag to false.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

internal class DismissExitConfirm(
    private val confirmExit: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        confirmExit.value = false
    }
}
