/*
 * Re-validates saved credentials at startup, first through the current client and then by trying
 * each other listed server. On success elsewhere it persists the working server and updates creds,
 * which the caller observes. If no server accepts, the stored profile is wiped and creds becomes
 * null.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState
import com.dalvibex.desktop.data.UserProfile
import com.dalvibex.desktop.data.remote.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Re-authenticates saved credentials, picking a working server. */
internal suspend fun autoLogin(
    saved: UserProfile.Credentials?,
    creds: MutableState<UserProfile.Credentials?>,
) {
    // Without saved credentials there is nothing to check, and creds is left untouched.
    val s = saved ?: return
    try {
        // An unreachable saved server, null userInfo or any auth other than 1 counts as failure.
        val resp = try { withContext(Dispatchers.IO) { authenticateSaved(s) } } catch (_: Exception) { null }
        // Success here returns early, so creds keeps its current value.
        if (resp?.userInfo?.auth == 1) return
        // saved server failed; try others
        var found: ApiClient.Server? = null
        for (server in ApiClient.SERVERS) {
            // The saved server was just tried, so it is skipped.
            if (server.url == s.server) continue
            try {
                // baseUrl stays at the last server tried after the loop ends.
                ApiClient.baseUrl = server.url
                val r = withContext(Dispatchers.IO) { authenticateOnServer(s) }
                if (r.userInfo?.auth == 1) {
                    found = server
                    break
                }
            } catch (_: Exception) {
            }
        }
        // The saved server field is replaced by the server that answered.
        if (found != null) {
            UserProfile.save(s.user, s.pass, found.url)
            creds.value = UserProfile.Credentials(s.user, s.pass, found.url)
        } else {
            // Reached both when every server failed and when SERVERS holds only the saved one.
            UserProfile.clear()
            creds.value = null
        }
    } catch (_: Exception) {
    }
}
