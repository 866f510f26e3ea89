package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

/** Switches the parental dialog into PIN-change mode and clears the error. */
class ParentalDialogStartChange(
    private val changing: MutableState<Boolean>,
    private val error: MutableState<String?>
) : () -> Unit {
    override operator fun invoke() {
        changing.value = true
        // Clears any earlier error so it does not carry into change mode.
        error.value = null
    }
}
