package com.dalvibex.desktop

import androidx.compose.runtime.MutableState

import com.dalvibex.desktop.data.remote.ApiClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Tries each configured server in turn and logs in with the first one that accepts the credentials. */
suspend fun loginServerCheck(
    userState: MutableState<String>,
    passState: MutableState<String>,
    errorState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
    onLogin: (user: String, pass: String, serverUrl: String) -> Unit
) {
    val u = userState.value.trim()
    val p = passState.value.trim()
    var ok: String? = null
    // Set when a server answered but rejected the credentials
    var authFailed = false
    // Servers are tried in list order; the break leaves baseUrl on the accepting server, so later
    // API calls go to it.
    for (server in ApiClient.SERVERS) {
        try {
            ApiClient.baseUrl = server.url
            val resp = withContext(Dispatchers.IO) { loginAuthRequest(u, p) }
            if (resp.userInfo?.auth == 1) { ok = server.url; break }
            // Any reply without auth == 1 counts as a rejection, but the remaining servers are
            // still tried.
            authFailed = true
        } catch (_: Exception) {}
    }
    // A connection error never sets authFailed, so the connect message appears only when no server
    // answered.
    if (ok != null) {
        onLogin(u, p, ok)
    } else if (authFailed) {
        errorState.value = "Usuario o clave incorrectos"
    } else {
        errorState.value = "No se pudo conectar con los servidores"
    }

    loadingState.value = false
}
