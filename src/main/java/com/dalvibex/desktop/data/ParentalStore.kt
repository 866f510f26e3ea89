/*
 * Stores a per-user parental PIN as a hex SHA-256 hash in a properties file and checks entered
 * PINs by comparing hashes. Nothing is cached: check reads the file on every call, so a PIN saved
 * by setPin applies at once.
 */
package com.dalvibex.desktop.data

import java.io.File
import java.security.MessageDigest
import java.util.Properties

/** Parental-control PIN, stored per user as a SHA-256 hash. */
class ParentalStore(user: String) {
    private val file: File

    init {
        val base = System.getenv("APPDATA") ?: System.getProperty("user.home")
        val safeUser = user.replace(Regex("[^A-Za-z0-9_-]"), "_")
        file = File(base, "DalviBexPlayer/parental_$safeUser.properties")
    }

    /** Sets (or replaces) the PIN. */
    fun setPin(pin: String) {
        try {
            file.parentFile?.mkdirs()
            val p = Properties().apply { setProperty("pinHash", sha256(pin)) }
            // Opening the output stream overwrites the whole file, so any earlier hash is
            // replaced.
            file.outputStream().use { p.store(it, "Bit TV Player - control parental") }
        } catch (_: Exception) {
            // Best effort
        }
    }

    /** Checks the PIN. When none is set, the default "0000" applies. */
    fun check(pin: String): Boolean {
        // A missing file, an unreadable file or a blank hash all fall back to the default PIN.
        val stored = readHash() ?: sha256(DEFAULT_PIN)
        return stored == sha256(pin)
    }

    private fun readHash(): String? = try {
        if (!file.exists()) null
        else {
            val p = Properties()
            file.inputStream().use { p.load(it) }
            p.getProperty("pinHash")?.takeIf { it.isNotBlank() }
        }
    } catch (_: Exception) {
        null
    }

    /**
     * Each byte becomes two lowercase hex digits, giving a 64-character string.
     */
    private fun sha256(s: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(s.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    private companion object {
        const val DEFAULT_PIN = "0000"
    }
}
