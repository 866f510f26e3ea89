/*
 * Stores typed text as the confirmation PIN, keeping only its first eight digits.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

internal class ParentalConfirmPinFilter(
    private val confirmPin: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(raw: String) {
        confirmPin.value = raw.filter { it.isDigit() }.take(8)
    }
}
