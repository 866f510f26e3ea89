/*
 * Handles the change-PIN click by passing both PIN fields to onChangePin; a true result dismisses
 * the dialog, and false sets the error message.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

/** Change-PIN button handler of the parental dialog. */
class ParentalDialogChangePin(
    private val onChangePin: (String, String) -> Boolean,
    private val onDismiss: () -> Unit,
    private val pin: MutableState<String>,
    private val newPin: MutableState<String>,
    private val error: MutableState<String?>
) : () -> Unit {
    override operator fun invoke() {
        if (onChangePin(pin.value, newPin.value)) onDismiss() else error.value = "PIN actual incorrecto"
    }
}
