package com.dalvibex.desktop.data.remote

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Servers to log in on, and the API of the one in use. */
object ApiClient {
    data class Server(val url: String)

    /** From the setting `bittv.servers` (comma-separated base URLs); by default a server on this machine. */
    val SERVERS: List<Server>
        get() = System.getProperty("bittv.servers", "http://localhost:8080")
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { Server(it) }

    @Volatile
    var baseUrl: String = SERVERS.first().url

    @Volatile
    private var built: Pair<String, XtreamApi>? = null

    /** The API for the current [baseUrl], built again when it changes. */
    val api: XtreamApi
        get() {
            val url = baseUrl
            built?.let { (u, a) -> if (u == url) return a }
            val created = Retrofit.Builder()
                .baseUrl(url.trimEnd('/') + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(XtreamApi::class.java)
            built = url to created
            return created
        }
}
