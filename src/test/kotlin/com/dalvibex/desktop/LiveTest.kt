/*
 * UI tests for the live TV screen, driven through helpers such as uiTest, openFromMenu, click and
 * waitForText. They walk categories and channels, mark a favourite and check it in FavoritesStore,
 * and unlock an adult category with a PIN. They also test isAdultCategory directly and confirm
 * that full screen hides the menu. Video playback is detected by sampling pixels of the captured
 * window.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalvibex.desktop.data.FavoritesStore
import com.dalvibex.desktop.ui.FullscreenController
import com.dalvibex.desktop.ui.LocalFullscreen
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

@OptIn(ExperimentalTestApi::class)
class LiveTest {
    /** True once the window shows a video frame: the sample's green test-pattern bar. */
    private fun ComposeUiTest.showsVideo(): Boolean {
        // Samples every fourth pixel in both directions and looks for a strong green with little
        // red or blue; an 800×600 capture gives 200×150 = 30,000 samples.
        val pixels = onAllNodes(isRoot())[0].captureToImage().toPixelMap()
        return (0 until pixels.width step 4).any { x ->
            (0 until pixels.height step 4).any { y -> pixels[x, y].let { it.green > 0.7f && it.red < 0.3f && it.blue < 0.3f } }
        }
    }

    @Test
    fun categoryListsItsChannelsAndAChannelPlaysWithItsEpg() = uiTest {
        openFromMenu("TV en vivo")
        waitForText("Noticias")
        click("Noticias")
        waitForText("1  Noticias 24")
        // Only the chosen category's channels are listed, so a channel from Deportes must be
        // absent.
        assertTrue(onAllNodes(hasText("3  Deportes Total")).fetchSemanticsNodes().isEmpty())
        assertFalse(showsVideo())

        click("1  Noticias 24")
        waitForText("●  EN VIVO")
        waitForText("Informativo matinal", substring = true)
        // Playback may take time to start, so the frame is polled for up to 15 seconds.
        waitUntil(timeoutMillis = 15_000) { showsVideo() }
    }

    @Test
    fun heartPutsTheChannelUnderFavourites() = uiTest {
        openFromMenu("TV en vivo")
        waitForText("Deportes")
        click("Deportes")
        waitForText("3  Deportes Total")
        // The heart is taken as the first clickable child of the channel row.
        onNodeWithText("3  Deportes Total").onChildren().filter(hasClickAction()).onFirst().performClick()
        click("Noticias")
        waitForText("1  Noticias 24")
        click("★  Favoritos")
        waitForText("3  Deportes Total")
        waitForGone("1  Noticias 24")
        // The stored key joins the kind and the stream id, here live and 103.
        assertTrue(FavoritesStore("demo").contains("live:103"))
        assertEquals(listOf("3  Deportes Total"), FavoritesStore("demo").all("live").map { it.title })
    }

    @Test
    fun lockedCategoryOpensOnlyWithTheRightPin() = uiTest {
        openFromMenu("TV en vivo")
        waitForText("Adultos +18  · bloqueada")
        click("Adultos +18  · bloqueada")
        type("PIN", "1234")
        click("Aceptar")
        waitForText("PIN incorrecto")
        assertTrue(onAllNodes(hasText("4  Noche Privada")).fetchSemanticsNodes().isEmpty())

        type("PIN", "0000")
        click("Aceptar")
        waitForText("4  Noche Privada")
        waitForText("Adultos +18")
    }

    @Test
    fun adultCategoryNames() {
        // Names with 18 only as part of a year, such as Películas 2018, must not count as adult,
        // and neither must null.
        listOf("Adultos +18", "XXX Adultos", "Adult", "Canales 18+", "+18").forEach { assertTrue(isAdultCategory(it), it) }
        listOf("Noticias", "Deportes", "Películas 2018", "Documentales", null).forEach { assertFalse(isAdultCategory(it), it) }
    }

    @Test
    fun fullScreenShowsOnlyThePlayer() = uiTest {
        openFromMenu("TV en vivo") {
            CompositionLocalProvider(LocalFullscreen provides FullscreenController(true) {}) { App() }
        }
        waitUntil(timeoutMillis = 15_000) { onAllNodes(hasContentDescription("Pantalla completa")).fetchSemanticsNodes().isNotEmpty() }
        // In full screen the menu back button must be absent while the player's full-screen
        // control is present.
        assertTrue(onAllNodes(hasText("← Menú")).fetchSemanticsNodes().isEmpty())
    }
}
