/*
 * UI tests for the movie and series screens drive the whole program against the stub Xtream server
 * through the shared helpers. Each UI test starts from a fresh profile with the demo user saved,
 * opens a menu card and then waits on text or content descriptions before every click, because
 * categories, grids and playback all arrive asynchronously. Assertions check screen order through
 * node bounds, player state through semantics, and saved state through ResumeStore. One test calls
 * loadRecent directly, with no window, to check its filtering on its own.
 */
package com.dalvibex.desktop

import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import com.dalvibex.desktop.data.remote.ApiClient
import com.dalvibex.desktop.data.remote.dto.VodStream
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.semantics.getOrNull
import com.dalvibex.desktop.data.ResumeStore
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

@OptIn(ExperimentalTestApi::class)
class VodTest {
    /**
     * onNode fails when the text matches no node or several, so these helpers also assert that the
     * label is unique; top orders rows, left orders grid columns.
     */
    private fun ComposeUiTest.top(text: String) = onNode(hasText(text)).fetchSemanticsNode().boundsInRoot.top
    private fun ComposeUiTest.left(text: String) = onNode(hasText(text)).fetchSemanticsNode().boundsInRoot.left
    private fun ComposeUiTest.absent(text: String) = onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()

    /** The seek bar's first time label (the position), in seconds. */
    private fun ComposeUiTest.positionSeconds(): Int? {
        // matches() and matchEntire() need the whole text to fit, so a label like "1:36" counts
        // while longer text holding a time does not.
        val time = Regex("""(\d+):(\d\d)""")
        val labels = onAllNodes(SemanticsMatcher("a time label") { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { time.matches(it.text) } == true
        }).fetchSemanticsNodes()
        // Null while no time label exists yet, such as before the player shows; callers read null
        // as 0 or wait.
        val first = labels.firstOrNull()?.config?.get(SemanticsProperties.Text)?.first()?.text ?: return null
        // For example "1:36" gives 1 * 60 + 36 = 96 seconds.
        return time.matchEntire(first)!!.destructured.let { (m, s) -> m.toInt() * 60 + s.toInt() }
    }

    private fun ComposeUiTest.waitForPlaying() =
        waitUntil(timeoutMillis = 15_000) { onAllNodes(hasContentDescription("Pausar")).fetchSemanticsNodes().isNotEmpty() }

    /** Opens the movie's detail from its category, waiting for the plot that the server's info brings. */
    private fun ComposeUiTest.openMovie(category: String, title: String, plot: String) {
        // Each wait comes before its click, since clicking text that has not loaded yet would
        // fail.
        openFromMenu("Películas")
        waitForText(category)
        click(category)
        waitForText(title)
        click(title)
        waitForText(plot)
    }

    @Test
    fun categoryFillsTheGrid() = uiTest {
        openFromMenu("Películas")
        waitForText("Acción")
        click("Acción")
        waitForText("La Gran Persecución")
        waitForText("Misión Relámpago")
        // That movie is in Comedia, so its absence shows the grid holds only the chosen category.
        assertTrue(absent("Vecinos Ruidosos"))
    }

    @Test
    fun recentlyAddedIsNewestFirstAndHidesAdultItemsUntilShown() = uiTest {
        openFromMenu("Películas")
        // Waiting for the locked adult category also shows the category list has loaded.
        waitForText("XXX Adultos  · bloqueada")
        click("✦  Recién agregadas")
        waitForText("Misión Relámpago")
        // Smaller left means further left, so this checks newest first: Vecinos Ruidosos, then La
        // Gran Persecución, then Misión Relámpago.
        assertTrue(left("Vecinos Ruidosos") < left("La Gran Persecución"))
        assertTrue(left("La Gran Persecución") < left("Misión Relámpago"))
        assertTrue(absent("Pasión Secreta"))

        // Entering the PIN unlocks the adult category, after which its movie shows in the recent
        // list ahead of the others.
        click("XXX Adultos  · bloqueada")
        type("PIN", "0000")
        click("Aceptar")
        waitForText("Pasión Secreta")
        click("✦  Recién agregadas")
        waitForText("Vecinos Ruidosos")
        assertTrue(left("Pasión Secreta") < left("Vecinos Ruidosos"))
    }

    @Test
    fun recentlyAddedHidesAdultItemsEvenBeforeTheCategoriesLoad() {
        // loadRecent talks to the server directly, so the client must point at the stub before the
        // call.
        ApiClient.baseUrl = StubServer.demo.url
        val movies = mutableStateOf<List<VodStream>>(emptyList())
        // coroutineScope returns only after every coroutine launched inside it ends, so movies is
        // filled by the time of the assertion.
        runBlocking {
            coroutineScope {
                loadRecent(this, mutableStateOf(false), mutableStateOf(emptyList()), "demo", "demo123", mutableStateOf(Section.VOD), false, movies, mutableStateOf(emptyList()))
            }
        }
        // The adult movie is left out even though the category list passed in is empty.
        assertEquals(listOf("Vecinos Ruidosos", "La Gran Persecución", "Misión Relámpago"), movies.value.map { it.name })
    }

    @Test
    fun playerControlsPauseSkipAndMute() = uiTest {
        openMovie("Comedia", "Vecinos Ruidosos", "Una mudanza que nadie olvidará.")
        click("▶ Reproducir")
        waitForPlaying()

        onNode(hasContentDescription("Pausar")).performClick()
        waitUntil(timeoutMillis = 15_000) { onAllNodes(hasContentDescription("Reproducir")).fetchSemanticsNodes().isNotEmpty() }
        onNode(hasContentDescription("Reproducir")).performClick()
        waitForPlaying()

        onNode(hasContentDescription("Adelantar 30s")).performClick()
        // The position may still be null just after the skip, so it counts as 0 until a label
        // appears.
        waitUntil(timeoutMillis = 15_000) { (positionSeconds() ?: 0) >= 30 }
        val ahead = positionSeconds()!!
        onNode(hasContentDescription("Rebobinar 10s")).performClick()
        // Rewinding 10 s from the skipped point must bring the position below it.
        waitUntil(timeoutMillis = 15_000) { positionSeconds()!! < ahead }

        // The volume slider is the last one; it shows 0 while muted and the level otherwise.
        val slider = { onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).onLast() }
        // The slider's current range value is the volume level.
        val volume = { slider().fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current }
        val mute = { onNode(hasContentDescription("Silenciar")).performClick(); waitForIdle() }
        mute()
        assertEquals(0f, volume())
        // SetProgress moves the slider as a drag would; 0.8 is checked within 0.01 below.
        slider().performSemanticsAction(SemanticsActions.SetProgress) { it(0.8f) }
        waitForIdle()
        assertEquals(0.8f, volume(), 0.01f)
        mute()
        assertEquals(0f, volume())
        // Unmuting brings back the level from before muting, 0.8, not a default.
        mute()
        assertEquals(0.8f, volume(), 0.01f)
    }

    @Test
    fun movieLeavesAResumePointThatContinueWatchingPlaysFrom() = uiTest {
        openMovie("Acción", "Misión Relámpago", "Un equipo tiene una noche para cumplir su misión.")
        click("▶ Reproducir")
        waitForPlaying()
        // Skipping begins only once a 1:36 label (96 s) shows.
        waitUntil(timeoutMillis = 15_000) { onAllNodes(hasText("1:36")).fetchSemanticsNodes().isNotEmpty() }
        // Two 30 s skips put the position at 60 s or more.
        repeat(2) { onNode(hasContentDescription("Adelantar 30s")).performClick() }
        waitUntil(timeoutMillis = 15_000) { (positionSeconds() ?: 0) >= 60 }
        click("✕ Cerrar")

        // Resume points are kept per user and keyed by "vod:" plus the stream id.
        val entry = ResumeStore("demo").get("vod:202")!!
        assertTrue(entry.url.endsWith("/movie/demo/demo123/202.mkv"), entry.url)
        // 60_000 ms is the 60 s reached by the two skips.
        assertTrue(entry.positionMs >= 60_000, "${entry.positionMs}")
        waitForText("Continuar viendo")
        // The continue-watching card's text contains "Quedan", so a substring match finds it.
        onNode(hasText("Quedan", substring = true)).performClick()
        waitForText("Misión Relámpago")
        waitForPlaying()
        // Playback starts from the saved point, not from zero.
        waitUntil(timeoutMillis = 15_000) { (positionSeconds() ?: 0) >= 60 }
    }

    @Test
    fun seriesListsSeasonsAndEpisodesInOrderAndAnEpisodePlays() = uiTest {
        openFromMenu("Series")
        waitForText("Drama")
        click("Drama")
        waitForText("Hospital Central")
        click("Hospital Central")
        waitForText("E1  ·  Regreso")
        // If the sorted tops equal the list as given, the seasons and episodes are drawn top to
        // bottom in exactly this order.
        val order = listOf("Temporada 1", "E1  ·  Primer turno", "E2  ·  Urgencias", "Temporada 2", "E1  ·  Regreso").map { top(it) }
        assertEquals(order.sorted(), order)
        click("E2  ·  Urgencias")
        waitForText("Hospital Central — T1 E2")
        waitForPlaying()
    }

    @Test
    fun favouriteMovieAndSeriesAppearUnderFavourites() = uiTest {
        openMovie("Comedia", "Vecinos Ruidosos", "Una mudanza que nadie olvidará.")
        onNode(hasContentDescription("Agregar a favoritos")).performClick()
        click("Volver")
        click("Acción")
        waitForText("La Gran Persecución")
        click("★  Favoritos")
        waitForText("Vecinos Ruidosos")
        assertTrue(absent("La Gran Persecución"))

        click("Series")
        waitForText("Drama")
        click("Drama")
        waitForText("Hospital Central")
        click("Hospital Central")
        waitUntil(timeoutMillis = 15_000) { onAllNodes(hasContentDescription("Agregar a favoritos")).fetchSemanticsNodes().isNotEmpty() }
        onNode(hasContentDescription("Agregar a favoritos")).performClick()
        // The series screen's back label has an arrow, while the movie detail uses plain "Volver".
        click("← Volver")
        click("★  Favoritos")
        // Waiting for the other series to go makes sure the favourites filter is applied before
        // Hospital Central is checked.
        waitForGone("Familia Moderna Latina")
        waitForText("Hospital Central")
    }
}
