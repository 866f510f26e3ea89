package com.dalvibex.desktop

import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application

fun main() = application {
    // Closing this window ends the whole application, not just the window.
    Window(onCloseRequest = ::exitApplication, title = "Bit TV Player") {
        App()
    }
}
