package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

/** PIN-entry handler: keeps only digits, at most 8. */
class ParentalDialogPinInput(
    private val pin: MutableState<String>
) : (String) -> Unit {
    override operator fun invoke(it: String) {
        // Non-digits are dropped before the cut, so "12a345678" becomes "12345678".
        val digits = it.filter { c -> c.isDigit() }
        pin.value = digits.take(8)
    }
}
