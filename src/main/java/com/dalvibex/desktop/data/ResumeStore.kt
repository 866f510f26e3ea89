package com.dalvibex.desktop.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * Repositorio persistente de "seguir viendo" por usuario, guardado como JSON en
 * %APPDATA%/DalviBexPlayer/resume_<user>.json (o bajo el directorio del usuario si no hay APPDATA).
 */
class ResumeStore(user: String) {
    private val gson = Gson()
    private val entries = LinkedHashMap<String, ResumeEntry>()
    private val file: File

    init {
        val base = System.getenv("APPDATA") ?: System.getProperty("user.home")
        // Characters other than letters, digits, '_' and '-' become '_', so the user name cannot
        // add path separators; "a.b/c" gives "resume_a_b_c.json".
        val safeUser = user.replace(Regex("[^A-Za-z0-9_-]"), "_")
        file = File(base, "DalviBexPlayer/resume_$safeUser.json")
        // A missing, unreadable or malformed file leaves the store empty.
        try {
            if (file.exists()) {
                val type = object : TypeToken<List<ResumeEntry>>() {}.type
                val list: List<ResumeEntry> = gson.fromJson(file.readText(), type) ?: emptyList()
                // If the file holds two entries with the same key, the later one wins.
                list.forEach { entries[it.key] = it }
            }
        } catch (_: Exception) {}
    }

    fun all(): List<ResumeEntry> = entries.values.sortedByDescending { it.updatedAt }

    fun get(key: String): ResumeEntry? = entries[key]

    /** Actualiza el avance; descarta si terminó, casi terminó o es inicio (<30s). */
    fun update(key: String, url: String, title: String, image: String?, positionMs: Long, durationMs: Long) {
        // A non-positive duration changes nothing; any existing entry is kept.
        if (durationMs <= 0) return
        // For durationMs 3 600 000 the cutoff is 3 420 000. Positions under 30 s or past that
        // point drop the entry.
        if (positionMs < 30000 || positionMs > durationMs * 95 / 100) {
            // The file is rewritten only when an entry was actually removed.
            if (entries.remove(key) != null) persist()
            return
        }
        entries[key] = ResumeEntry(key, url, title, image, positionMs, durationMs, System.currentTimeMillis())
        persist()
    }

    private fun persist() {
        try {
            file.parentFile?.mkdirs()
            file.writeText(gson.toJson(entries.values.toList()))
        } catch (_: Exception) {}
    }
}
