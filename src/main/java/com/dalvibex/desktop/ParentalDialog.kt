/*
 * Shows a dialog that either checks the PIN to reveal adult content or, after pressing the change
 * button, asks for the current PIN plus a new one typed twice. Five remembered states hold the
 * three PIN fields, the mode and the error line, and the button handlers receive those states
 * together with the store. In change mode, saving calls the store's check with the current PIN and
 * sets the new PIN only when that check passes.
 */
package com.dalvibex.desktop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.dalvibex.desktop.data.ParentalStore

/** Control parental: muestra el contenido adulto con el PIN, o cambia el PIN. */
@Composable
internal fun ParentalDialog(store: ParentalStore, adultVisible: MutableState<Boolean>, onDismiss: () -> Unit) {
    val pin = remember { mutableStateOf("") }
    val changing = remember { mutableStateOf(false) }
    val newPin = remember { mutableStateOf("") }
    val confirmPin = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Control parental") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The first field is shared by both modes and only its label changes, so a PIN
                // typed before switching to change mode stays in it.
                PinField(pin.value, ParentalDialogPinInput(pin), if (changing.value) "PIN actual" else "PIN")
                if (changing.value) {
                    PinField(newPin.value, ParentalNewPinFilter(newPin), "PIN nuevo")
                    PinField(confirmPin.value, ParentalConfirmPinFilter(confirmPin), "Repite el PIN nuevo")
                }
                error.value?.let { Text(it, color = Color(0xFFFF6B6B)) }
            }
        },
        confirmButton = {
            if (changing.value) {
                // Returns the check result, and setPin runs only when it is true; for example
                // current 9999 against a stored 0000 gives false and the PIN stays 0000.
                val onChangePin = { current: String, new: String -> store.check(current).also { if (it) store.setPin(new) } }
                // Saving stays disabled while the new PIN is empty or differs from its repetition,
                // such as 1234 against 123.
                TextButton(
                    onClick = ParentalDialogChangePin(onChangePin, onDismiss, pin, newPin, error),
                    enabled = newPin.value.isNotEmpty() && newPin.value == confirmPin.value,
                ) { Text("Guardar") }
            } else {
                TextButton(onClick = ParentalDialogShowAdult(ParentalPinCheck(store, adultVisible), onDismiss, pin, error)) {
                    Text("Mostrar contenido adulto")
                }
            }
        },
        dismissButton = {
            if (!changing.value) TextButton(onClick = ParentalDialogStartChange(changing, error)) { Text("Cambiar PIN") }
            TextButton(onClick = onDismiss) { Text("Cerrar") }
        },
    )
}

@Composable
internal fun PinField(value: String, onValueChange: (String) -> Unit, label: String) {
    OutlinedTextField(
        value, onValueChange, label = { Text(label) }, singleLine = true,
        visualTransformation = PasswordVisualTransformation(),
    )
}
