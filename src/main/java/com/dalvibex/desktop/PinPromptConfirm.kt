/*
 * Checks the entered PIN on confirm. A false result sets the error flag, and a true one leaves the
 * flag as it was.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

internal class PinPromptConfirm(
    private val onCheck: (String) -> Boolean,
    private val pin: MutableState<String>,
    private val error: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (!onCheck(pin.value)) error.value = true
    }
}
