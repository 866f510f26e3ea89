/*
 * Shared color palette and gradient brushes for the desktop UI, with accent aliasing the pink
 * brand color.
 */
package com.dalvibex.desktop.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

val BitPink   = Color(0xFFFF2D87)
val BitOrange = Color(0xFFFFA13D)
val BitPurple = Color(0xFF9C4DFF)
val BitBlue   = Color(0xFF2E86FF)
val BitCyan   = Color(0xFF00C2FF)
val accent    = BitPink
val BgDark    = Color(0xFF0B0B14)
val panelDark = Color(0xFF12121E)
val panelMid  = Color(0xFF191927)
val textGray  = Color(0xFFB9B9C6)
val brandGradient = Brush.horizontalGradient(listOf(BitPink, BitPurple, BitBlue))
/**
 * Low alpha values let content beneath a selection show through the tint.
 */
val selectGradient = Brush.horizontalGradient(listOf(BitPink.copy(alpha = 0.3f), BitBlue.copy(alpha = 0.22f)))
