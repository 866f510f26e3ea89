package com.dalvibex.desktop

import com.dalvibex.desktop.data.UserProfile
import com.dalvibex.desktop.data.remote.dto.AuthResponse

/** Authenticates the saved credentials against the currently selected base URL. */
internal suspend fun authenticateOnServer(saved: UserProfile.Credentials): AuthResponse = api.authenticate(saved.user, saved.pass)
