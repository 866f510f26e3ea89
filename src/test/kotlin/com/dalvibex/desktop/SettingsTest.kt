/*
 * UI tests for the settings screen. Logging out clears the saved profile, and the parental PIN
 * reveals adult content only when it is right and only until the next login. A PIN change is
 * refused with a wrong current PIN and persists otherwise.
 */
package com.dalvibex.desktop

import androidx.compose.ui.test.ExperimentalTestApi
import com.dalvibex.desktop.data.ParentalStore
import com.dalvibex.desktop.data.UserProfile
import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

@OptIn(ExperimentalTestApi::class)
class SettingsTest {
    @Test
    fun logOutReturnsToLoginAndRemovesTheProfile() = uiTest {
        openFromMenu("Ajustes")
        waitForText("Servidor: ${StubServer.demo.url}")
        click("Cerrar sesión")
        click("Sí, cerrar sesión")
        waitForText("Ingresar")
        assertNull(UserProfile.load())
    }

    @Test
    fun parentalPinRevealsAdultContentOnlyWhenRight() = uiTest {
        openFromMenu("Ajustes")
        click("Control parental")
        type("PIN", "1111")
        click("Mostrar contenido adulto")
        waitForText("PIN incorrecto")
        click("Cerrar")
        openCard("TV en vivo")
        // A wrong PIN leaves the adult category locked.
        waitForText("Adultos +18  · bloqueada")

        click("← Menú")
        openCard("Ajustes")
        click("Control parental")
        type("PIN", "0000")
        click("Mostrar contenido adulto")
        waitForGone("Control parental")
        openCard("TV en vivo")
        waitForText("Adultos +18")

        click("← Menú")
        openCard("Ajustes")
        click("Cerrar sesión")
        click("Sí, cerrar sesión")
        waitForText("Ingresar")
        logIn("demo", "demo123")
        openCard("TV en vivo")
        // After logging out and back in, the category is locked again, so the reveal does not
        // outlive the session.
        waitForText("Adultos +18  · bloqueada")
    }

    @Test
    fun changedPinPersistsAndWrongCurrentPinIsRefused() = uiTest {
        openFromMenu("Ajustes")
        click("Control parental")
        click("Cambiar PIN")
        type("PIN actual", "9999")
        type("PIN nuevo", "1234")
        type("Repite el PIN nuevo", "1234")
        click("Guardar")
        waitForText("PIN actual incorrecto")
        // The refused change must leave the stored PIN at 0000.
        assertTrue(ParentalStore("demo").check("0000"))

        type("PIN actual", "0000")
        click("Guardar")
        waitForGone("Control parental")
        // A fresh ParentalStore for the same user reads the new PIN, showing it was persisted.
        val store = ParentalStore("demo")
        assertTrue(store.check("1234"))
        assertFalse(store.check("0000"))
    }
}
