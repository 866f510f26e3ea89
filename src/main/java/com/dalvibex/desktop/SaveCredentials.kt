/*
 * Persists new login details and publishes them as the current credentials state.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState
import com.dalvibex.desktop.data.UserProfile

internal class SaveCredentials(
    private val creds: MutableState<UserProfile.Credentials?>,
) : (String, String, String) -> Unit {
    override fun invoke(
        u: String,
        p: String,
        server: String,
    ) {
        // Saving happens before the state update, so observers see values already stored.
        UserProfile.save(u, p, server)
        creds.value = UserProfile.Credentials(u, p, server)
    }
}
