package com.dalvibex.desktop

import androidx.compose.runtime.Composable
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.DesktopComposeUiTest
import androidx.compose.ui.test.runDesktopComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.dalvibex.desktop.data.UserProfile
import java.io.File

/** The stand-in Xtream server of stubs/, started on a free port. */
class StubServer(vararg args: String) : AutoCloseable {
    private val process = ProcessBuilder(listOf("python3", "stubs/xtream_server.py", "--port", "0") + args)
        .redirectErrorStream(true).start()
    val url: String = process.inputStream.bufferedReader().readLine().substringAfter(" on ").trim()

    override fun close() {
        process.destroy()
    }

    companion object {
        /** One demo server for the whole run. */
        val demo: StubServer by lazy { StubServer().also { s -> Runtime.getRuntime().addShutdownHook(Thread { s.close() }) } }
    }
}

/** A UI test in a window wide enough for the menu's six cards. */
@OptIn(ExperimentalTestApi::class)
fun uiTest(block: suspend DesktopComposeUiTest.() -> Unit) = runDesktopComposeUiTest(1600, 900, block = block)

/** Fresh profile files under the test home, and the demo server as the only one. */
fun resetProfile(servers: String = StubServer.demo.url) {
    File(System.getProperty("user.home"), "DalviBexPlayer").deleteRecursively()
    System.setProperty("bittv.servers", servers)
}

@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 15_000) =
    waitUntil(timeoutMillis = timeoutMs) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.waitForGone(text: String, timeoutMs: Long = 15_000) =
    waitUntil(timeoutMillis = timeoutMs) { onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.logIn(user: String, pass: String) {
    onNodeWithText("Usuario").performTextInput(user)
    onNodeWithText("Clave").performTextInput(pass)
    onNodeWithText("Ingresar").performClick()
}

/** Starts the program as the demo user, saved from an earlier run, and opens a menu card. */
@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.openFromMenu(card: String, content: @Composable () -> Unit = { App() }) {
    resetProfile()
    UserProfile.save("demo", "demo123", StubServer.demo.url)
    setContent(content)
    openCard(card)
}

@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.openCard(card: String) {
    waitUntil(timeoutMillis = 15_000) { onAllNodes(hasContentDescription(card)).fetchSemanticsNodes().isNotEmpty() }
    onNode(hasContentDescription(card)).performClick()
}

@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.click(text: String) = onNode(hasText(text)).performClick()

/** Replaces the text of the field with this label. */
@OptIn(ExperimentalTestApi::class)
fun ComposeUiTest.type(label: String, text: String) {
    onNode(hasText(label)).performTextClearance()
    onNode(hasText(label)).performTextInput(text)
}
