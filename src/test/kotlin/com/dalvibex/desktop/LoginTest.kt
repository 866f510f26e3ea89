/*
 * UI tests for logging in, restoring a saved profile across a list of servers, menu navigation and
 * the exit confirmation. Each starts from resetProfile, sometimes with a custom server list, and
 * checks both the screen and what UserProfile.load returns afterwards. StubServer.demo accepts
 * demo/demo123, and another StubServer is started with its own user for the failover case.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalvibex.desktop.data.UserProfile
import java.net.ServerSocket
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

@OptIn(ExperimentalTestApi::class)
class LoginTest {
    @Test
    fun goodCredentialsReachTheMenuAndSaveTheProfile() = uiTest {
        resetProfile()
        setContent { App() }
        logIn("demo", "demo123")
        waitForText("Bienvenido demo", substring = true)
        listOf("TV en vivo", "Películas", "Series", "Buscar", "Ajustes", "Salir").forEach { onNodeWithContentDescription(it).assertExists() }
        // A successful login saves the user, the password and the URL of the server that accepted
        // them.
        assertEquals(UserProfile.Credentials("demo", "demo123", StubServer.demo.url), UserProfile.load())
    }

    @Test
    fun wrongPasswordIsRefused() = uiTest {
        resetProfile()
        setContent { App() }
        logIn("demo", "nope")
        waitForText("Usuario o clave incorrectos")
        assertNull(UserProfile.load())
    }

    @Test
    fun noReachableServer() = uiTest {
        // Binding port 0 takes a free port and use closes it at once, so nothing listens there and
        // connections are refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        resetProfile("http://127.0.0.1:$closedPort")
        setContent { App() }
        logIn("demo", "demo123")
        waitForText("No se pudo conectar con los servidores")
    }

    @Test
    fun savedProfileFallsOverToTheServerThatAcceptsIt() = StubServer("--user", "ana", "--password", "pw2").use { other ->
        uiTest {
            // Two servers with demo first; the saved user ana exists only on the second.
            resetProfile("${StubServer.demo.url},${other.url}")
            UserProfile.save("ana", "pw2", StubServer.demo.url)
            setContent { App() }
            // The saved profile must be rewritten with the server that accepted it, polled for up
            // to 15 seconds.
            waitUntil(timeoutMillis = 15_000) { UserProfile.load()?.server == other.url }
            waitForText("Bienvenido ana", substring = true)
        }
    }

    @Test
    fun savedProfileOnAServerThatIsDownFallsOverToOneThatAnswers() = uiTest {
        val down = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}"
        resetProfile("$down,${StubServer.demo.url}")
        // The saved server is the closed port, so the restore must move on to the demo server.
        UserProfile.save("demo", "demo123", down)
        setContent { App() }
        waitUntil(timeoutMillis = 15_000) { UserProfile.load()?.server == StubServer.demo.url }
        openCard("TV en vivo")
        waitForText("Noticias")
    }

    @Test
    fun savedProfileThatNoServerAcceptsIsCleared() = uiTest {
        resetProfile()
        UserProfile.save("ghost", "x", StubServer.demo.url)
        setContent { App() }
        waitForText("Ingresar")
        // Credentials that no server accepts end on the login screen with the profile removed.
        assertNull(UserProfile.load())
    }

    @Test
    fun menuChoicesGoWhereTheHandlerSaysAndBack() = uiTest {
        openFromMenu("Películas")
        waitForText("✦  Recién agregadas")
        onNodeWithText("← Menú").performClick()
        waitForText("Bienvenido demo", substring = true)
        onNodeWithContentDescription("Ajustes").performClick()
        waitForText("Usuario: demo")
        onNodeWithText("Cerrar").performClick()
        waitForGone("Usuario: demo")
    }

    @Test
    fun exitAsksBeforeClosing() = uiTest {
        var closed = false
        val exitRequested = mutableStateOf(false)
        resetProfile()
        UserProfile.save("demo", "demo123", StubServer.demo.url)
        // App receives the exit request flag, a close callback that sets closed, and a callback
        // that clears the flag.
        setContent { App(exitRequested.value, { closed = true }, { exitRequested.value = false }) }
        waitUntil(timeoutMillis = 15_000) { onAllNodes(hasContentDescription("Salir")).fetchSemanticsNodes().isNotEmpty() }
        onNodeWithContentDescription("Salir").performClick()
        waitForText("¿Salir de Bit TV Player?")
        onNodeWithText("Cancelar").performClick()
        waitForGone("¿Salir de Bit TV Player?")
        assertFalse(closed)
        // Raising the flag from outside must show the same dialog, and confirming it must call the
        // close callback.
        exitRequested.value = true
        waitForText("¿Salir de Bit TV Player?")
        onNodeWithText("Salir").performClick()
        assertTrue(closed)
    }
}
