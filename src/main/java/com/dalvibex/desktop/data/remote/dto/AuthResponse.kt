package com.dalvibex.desktop.data.remote.dto

import com.google.gson.annotations.SerializedName

/** Reply of player_api.php without action: auth is 1 when the credentials are accepted. */
data class AuthResponse(@SerializedName("user_info") val userInfo: UserInfo?, @SerializedName("server_info") val serverInfo: ServerInfo?)

data class UserInfo(val auth: Int?)
