/*
 * UI tests for search. A query lists channels, movies and series with their kind labels, and each
 * click opens the matching screen. Adult titles stay out of the results until the parental PIN
 * reveals them.
 */
package com.dalvibex.desktop

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import kotlin.test.Test
import kotlin.test.assertTrue

@OptIn(ExperimentalTestApi::class)
class SearchTest {
    private val field = "Buscar canales, películas y series"
    private val adult = listOf("4  Noche Privada", "Pasión Secreta", "Noches Ardientes")

    @Test
    fun queryFindsEachKindInItsGroupAndAClickDoesItsJob() = uiTest {
        openFromMenu("Buscar")
        waitForText(field)
        // Mixed case in the query still finds Deportes Total, so matching is expected to ignore
        // case.
        type(field, "DEPORTES t")
        waitForText("Canales")
        // Matches a node that carries both the title and its kind label, that is, the whole result
        // row.
        onNode(hasText("3  Deportes Total") and hasText("TV en vivo")).performClick()
        waitForText("●  EN VIVO")

        // The accent is kept while the case differs.
        type(field, "relámPAGO")
        waitForText("Misión Relámpago")
        onNode(hasText("Misión Relámpago") and hasText("Película")).performClick()
        // The detail is complete (and its buttons in place) once the server's info arrived.
        waitForText("Un equipo tiene una noche para cumplir su misión.")
        click("Volver")

        type(field, "hospital")
        waitForText("Hospital Central")
        onNode(hasText("Hospital Central") and hasText("Serie")).performClick()
        waitForText("Temporada 1")
    }

    @Test
    fun adultItemsAreAbsentUntilAdultContentIsShown() = uiTest {
        openFromMenu("Buscar")
        waitForText(field)
        // Series load last: once one is listed, every list the filter applies to is in.
        type(field, "A")
        waitForText("Hospital Central")
        // Each adult title must be absent before the PIN is entered.
        adult.forEach { assertTrue(onAllNodes(hasText(it)).fetchSemanticsNodes().isEmpty(), it) }

        click("← Menú")
        openCard("Ajustes")
        click("Control parental")
        type("PIN", "0000")
        click("Mostrar contenido adulto")
        openCard("Buscar")
        waitForText(field)
        type(field, "A")
        adult.forEach { waitForText(it) }
    }
}
