package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

internal class ParentalConfirmPinFilter(
    private val newPin2: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(raw: String) {
        // Applies the same digits-only, 8-character rule as ParentalNewPinFilter.
        newPin2.value = raw.filter { it.isDigit() }.take(8)
    }
}
