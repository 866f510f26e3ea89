/*
 * Stores typed text as the PIN, keeping only its first eight digits.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

internal class PinPromptFilter(
    private val pin: MutableState<String>,
    private val error: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(raw: String) {
        pin.value = raw.filter { it.isDigit() }.take(8)
        // Any edit clears the error flag set by a failed check.
        error.value = false
    }
}
