/*
 * Checks a parental PIN against the store and unlocks adult content when it matches.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState
import com.dalvibex.desktop.data.ParentalStore

internal class ParentalPinCheck(
    private val parentalStore: ParentalStore,
    private val adultVisible: MutableState<Boolean>,
) : (String) -> Boolean {
    override fun invoke(pin: String): Boolean {
        val ok = parentalStore.check(pin)
        // A wrong PIN leaves the flag unchanged rather than forcing it false.
        if (ok) adultVisible.value = true
        return ok
    }
}
