/*
 * Keeps a user's favorites in an ordered map keyed by entry key, loaded from a JSON file once at
 * construction and rewritten whole after each toggle; lookups read only the map, never the file.
 */
package com.dalvibex.desktop.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * Per-user JSON store at %APPDATA%\BitTvPlayer\favorites_<user>.json
 * (falls back to the home directory when APPDATA is not set).
 */
class FavoritesStore(user: String) {
    private val gson = Gson()
    private val file: File
    /**
     * Insertion order carries through to all() and the saved list; when the file holds a key
     * twice, the last one wins.
     */
    private val entries: LinkedHashMap<String, FavoriteEntry> = LinkedHashMap()

    init {
        val base = System.getenv("APPDATA") ?: System.getProperty("user.home")
        // Other characters become underscores, e.g. "a.b@c" gives favorites_a_b_c.json.
        val safeUser = user.replace(Regex("[^A-Za-z0-9_-]"), "_")
        file = File(base, "DalviBexPlayer/favorites_$safeUser.json")
        try {
            if (file.exists()) {
                val type = object : TypeToken<List<FavoriteEntry>>() {}.type
                val list: List<FavoriteEntry> = gson.fromJson(file.readText(), type) ?: emptyList()
                list.forEach { entries[it.key] = it }
            }
        } catch (_: Exception) {
            // Corrupt file -> start empty
        }
    }

    fun all(section: String): List<FavoriteEntry> = entries.values.filter { it.section == section }
    fun contains(key: String): Boolean = entries.containsKey(key)

    fun toggle(entry: FavoriteEntry) {
        // A null from remove means the key was absent, so the entry is added instead.
        if (entries.remove(entry.key) == null) entries[entry.key] = entry
        persist()
    }

    private fun persist() {
        try {
            file.parentFile?.mkdirs()
            file.writeText(gson.toJson(entries.values.toList()))
        } catch (_: Exception) {
            // Best effort
        }
    }
}
