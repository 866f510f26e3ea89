/*
 * Stores typed text as the new PIN, keeping only its first eight digits, so "12a3456789" becomes
 * "12345678".
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

internal class ParentalNewPinFilter(
    private val newPin: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(raw: String) {
        newPin.value = raw.filter { it.isDigit() }.take(8)
    }
}
