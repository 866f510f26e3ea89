package com.dalvibex.desktop

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import uk.co.caprica.vlcj.player.embedded.fullscreen.windows.Win32FullScreenStrategy

fun main() = application {
    val exitRequested = remember { mutableStateOf(false) }
    val content = remember {
        MainWindowContent(mutableStateOf<Win32FullScreenStrategy?>(null), mutableStateOf(false), this, exitRequested)
    }
    // Closing this window asks first, then ends the whole application, not just the window.
    // Wide enough for the menu's six cards side by side.
    val windowState = rememberWindowState(width = 1200.dp, height = 660.dp)
    Window(onCloseRequest = { exitRequested.value = true }, title = "Bit TV Player", state = windowState) {
        content(this)
    }
}
