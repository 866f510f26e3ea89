package com.dalvibex.desktop.data

/** Un punto de reanudación: posición exacta de un título en ms. */
data class ResumeEntry(
    val key: String,
    val url: String,
    val title: String,
    val image: String?,
    val positionMs: Long,
    val durationMs: Long,
    val updatedAt: Long,
)
