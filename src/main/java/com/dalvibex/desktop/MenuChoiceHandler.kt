/*
 * Maps each main-menu choice onto the shared UI state: four choices select a content section,
 * while SETTINGS and EXIT raise dialog flags.
 */
package com.dalvibex.desktop

import androidx.compose.runtime.MutableState
import com.dalvibex.desktop.ui.MenuChoice

internal class MenuChoiceHandler(
    private val menuSection: MutableState<Section?>,
    private val showSettings: MutableState<Boolean>,
    private val confirmExit: MutableState<Boolean>,
) : (MenuChoice) -> Unit {
    /**
     * Each branch sets one state without resetting the others.
     */
    override fun invoke(choice: MenuChoice) {
        when (choice) {
            MenuChoice.LIVE -> menuSection.value = Section.LIVE
            // The MOVIES choice maps to the VOD section.
            MenuChoice.MOVIES -> menuSection.value = Section.VOD
            MenuChoice.SERIES -> menuSection.value = Section.SERIES
            MenuChoice.SEARCH -> menuSection.value = Section.SEARCH
            MenuChoice.SETTINGS -> showSettings.value = true
            MenuChoice.EXIT -> confirmExit.value = true
        }
    }
}
