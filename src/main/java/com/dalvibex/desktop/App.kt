package com.dalvibex.desktop

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dalvibex.desktop.data.ParentalStore
import com.dalvibex.desktop.data.UserProfile
import com.dalvibex.desktop.data.remote.ApiClient
import com.dalvibex.desktop.ui.BgDark
import com.dalvibex.desktop.ui.MainMenuScreen
import com.dalvibex.desktop.ui.accent
import com.dalvibex.desktop.ui.panelDark
import com.dalvibex.desktop.ui.textGray

@Composable
fun App(
    isExitRequested: Boolean = false,
    closeApp: () -> Unit = AppNoopAction,
    onExitDismissed: () -> Unit = AppNoopDismissAction,
) {
    val saved = remember { UserProfile.load() }
    val creds = remember { mutableStateOf(saved) }
    val menuSection = remember { mutableStateOf<Section?>(null) }
    val showSettings = remember { mutableStateOf(false) }
    val confirmLogout = remember { mutableStateOf(false) }
    val showParental = remember { mutableStateOf(false) }
    val confirmExit = remember { mutableStateOf(false) }
    // Adult content is hidden at every start and every log-in.
    val adultVisible = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        saved?.let { ApiClient.baseUrl = it.server }
        autoLogin(saved, creds)
    }

    MaterialTheme(colorScheme = darkColorScheme(primary = accent, onPrimary = Color.White, background = BgDark, surface = panelDark)) {
        Surface(Modifier.fillMaxSize(), color = BgDark, contentColor = Color.White) {
            val c = creds.value
            val section = menuSection.value
            when {
                c == null -> LoginScreen(remember { SaveCredentials(creds) })
                section == null -> MainMenuScreen(c.user, remember { MenuChoiceHandler(menuSection, showSettings, confirmExit) })
                else -> key(c) {
                    HomeScreen(c.user, c.pass, section, ClearMenuSection(menuSection), adultVisible.value, ShowAdultContent(adultVisible))
                }
            }

            if (c != null && showSettings.value) {
                AlertDialog(
                    onDismissRequest = CloseSettings(showSettings),
                    title = { Text("Ajustes") },
                    text = {
                        Column {
                            Text("Usuario: ${c.user}", color = textGray)
                            Text("Servidor: ${c.server}", color = textGray)
                        }
                    },
                    confirmButton = { TextButton(onClick = CloseSettings(showSettings)) { Text("Cerrar") } },
                    dismissButton = {
                        TextButton(onClick = OpenParentalControl(showSettings, showParental)) { Text("Control parental") }
                        TextButton(onClick = LogoutConfirmAction(confirmLogout)) { Text("Cerrar sesión") }
                    },
                )
            }
            if (confirmLogout.value) {
                AlertDialog(
                    onDismissRequest = { confirmLogout.value = false },
                    title = { Text("¿Cerrar sesión?") },
                    text = { Text("Tendrás que ingresar tu usuario y clave otra vez.") },
                    confirmButton = {
                        TextButton(onClick = {
                            confirmLogout.value = false
                            adultVisible.value = false
                            LogoutAction(showSettings, creds)()
                        }) { Text("Sí, cerrar sesión") }
                    },
                    dismissButton = { TextButton(onClick = { confirmLogout.value = false }) { Text("Cancelar") } },
                )
            }
            if (c != null && showParental.value) {
                key(c.user) {
                    ParentalDialog(remember { ParentalStore(c.user) }, adultVisible) { showParental.value = false }
                }
            }
            if (confirmExit.value || isExitRequested) {
                val dismissExit = {
                    DismissExitConfirm(confirmExit)()
                    onExitDismissed()
                }
                AlertDialog(
                    onDismissRequest = dismissExit,
                    title = { Text("¿Salir de Bit TV Player?") },
                    confirmButton = { TextButton(onClick = closeApp) { Text("Salir") } },
                    dismissButton = { TextButton(onClick = dismissExit) { Text("Cancelar") } },
                )
            }
        }
    }
}
