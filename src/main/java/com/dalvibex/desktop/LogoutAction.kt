/*
 * Logs out by closing settings, wiping the stored profile and nulling creds.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState
import com.dalvibex.desktop.data.UserProfile

internal class LogoutAction(
    private val showSettings: MutableState<Boolean>,
    private val creds: MutableState<UserProfile.Credentials?>,
) : () -> Unit {
    override fun invoke() {
        showSettings.value = false
        // Clearing storage first keeps a later auto-login from finding the old credentials.
        UserProfile.clear()
        creds.value = null
    }
}
