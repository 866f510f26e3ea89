package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

/**
 * Makes adult content visible without a PIN check by setting its flag true.
 */
internal class ShowAdultContent(
    private val adultVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        adultVisible.value = true
    }
}
