package com.dalvibex.desktop.ui

/**
 * Holds the current fullscreen state together with the action that toggles it.
 */
data class FullscreenController(
    val isFullscreen: Boolean,
    val toggle: () -> Unit
)
