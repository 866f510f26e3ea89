/*
 * Gson-decoded server address parts; the JSON key server_protocol maps onto protocol, and all are
 * nullable.
 */
package com.dalvibex.desktop.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ServerInfo(val url: String?, val port: String?, @SerializedName("server_protocol") val protocol: String?)
