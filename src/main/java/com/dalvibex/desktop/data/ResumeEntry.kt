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
) {
    /** Avance de 0 a 100, según la posición sobre la duración. */
    val percent: Int get() = if (durationMs > 0) (positionMs * 100 / durationMs).toInt().coerceIn(0, 100) else 0
}
