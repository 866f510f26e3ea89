/*
 * Authenticates stored credentials through the shared api using their user and pass fields.
 */
package com.dalvibex.desktop

import com.dalvibex.desktop.data.UserProfile
import com.dalvibex.desktop.data.remote.dto.AuthResponse

internal suspend fun authenticateSaved(saved: UserProfile.Credentials): AuthResponse = api.authenticate(saved.user, saved.pass)
