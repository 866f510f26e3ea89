/*
 * Stores one set of login credentials in a properties file under APPDATA, or under the user's home
 * directory when APPDATA is unset. save overwrites the user, pass and server keys, clear deletes
 * the file, and load reads the keys back. Every I/O error is swallowed, so a failed save or clear
 * goes unnoticed by callers.
 */
package com.dalvibex.desktop.data

import com.dalvibex.desktop.data.remote.ApiClient
import java.io.File
import java.util.Properties

/**
 * Perfil de acceso del usuario (credenciales) guardado en disco.
 */
object UserProfile {
    /** Archivo de guardado: APPDATA/DalviBexPlayer/profile.properties (o bajo el directorio del usuario). */
    private val file: File by lazy {
        val base = System.getenv("APPDATA") ?: System.getProperty("user.home")
        File(base, "DalviBexPlayer/profile.properties")
    }

    data class Credentials(val user: String, val pass: String, val server: String)

    fun load(): Credentials? {
        return try {
            if (!file.exists()) return null
            val p = Properties()
            file.inputStream().use { p.load(it) }
            val u = p.getProperty("user").orEmpty()
            val ps = p.getProperty("pass").orEmpty()
            // A missing or blank server falls back to the first ApiClient.SERVERS entry, whereas a
            // blank user or password makes load return null.
            val s = p.getProperty("server").orEmpty().ifBlank { ApiClient.SERVERS.first().url }
            if (u.isNotBlank() && ps.isNotBlank()) Credentials(u, ps, s) else null
        } catch (_: Exception) { null }
    }

    fun save(user: String, pass: String, server: String) {
        try {
            file.parentFile?.mkdirs()
            val p = Properties()
            p.setProperty("user", user)
            p.setProperty("pass", pass)
            p.setProperty("server", server)
            file.outputStream().use { p.store(it, "Bit TV Player") }
        } catch (_: Exception) {}
    }

    fun clear() {
        try { file.delete() } catch (_: Exception) {}
    }
}
