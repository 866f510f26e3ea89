/*
 * An action that sets the given Boolean state to true, which recomposes its readers.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

class LogoutConfirmAction(private val confirmLogoutState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmLogoutState.value = true
    }
}
