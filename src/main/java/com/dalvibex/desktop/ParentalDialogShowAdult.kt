/*
 * Handles the show-adult click: onShowAdult checks the entered PIN; true dismisses the dialog, and
 * false keeps it open showing an error.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

/** Show-adult button handler of the parental dialog. */
class ParentalDialogShowAdult(
    private val onShowAdult: (String) -> Boolean,
    private val onDismiss: () -> Unit,
    private val pin: MutableState<String>,
    private val error: MutableState<String?>
) : () -> Unit {
    override operator fun invoke() {
        if (onShowAdult(pin.value)) onDismiss() else error.value = "PIN incorrecto"
    }
}
