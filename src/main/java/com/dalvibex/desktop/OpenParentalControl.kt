package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

/** Closes the settings dialog and opens the parental-control dialog. */
internal class OpenParentalControl(
    private val showSettings: MutableState<Boolean>,
    private val showParental: MutableState<Boolean>,
) : () -> Unit {
    /**
     * One call closes settings and opens the parental dialog together.
     */
    override fun invoke() {
        showSettings.value = false
        showParental.value = true
    }
}
