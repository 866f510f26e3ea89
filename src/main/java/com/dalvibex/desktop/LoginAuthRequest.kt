package com.dalvibex.desktop

import com.dalvibex.desktop.data.remote.dto.AuthResponse

/** Calls the Xtream authenticate endpoint. */
suspend fun loginAuthRequest(u: String, p: String): AuthResponse =
    api.authenticate(u, p)
