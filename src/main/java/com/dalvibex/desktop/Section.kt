/*
 * Four browsable sections, each carrying the Spanish label shown for it.
 */
package com.dalvibex.desktop

enum class Section(val label: String) {
    LIVE("TV en vivo"), VOD("Películas"), SERIES("Series"), SEARCH("Buscar")
}
