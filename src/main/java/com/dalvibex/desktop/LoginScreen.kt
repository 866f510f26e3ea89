/*
 * Draws the login form: a 340 dp column centred in the window with the logo, user and password
 * fields, an optional error line, and either a progress spinner or the login button. Pressing the
 * button clears the previous error and switches to loading. It then launches loginServerCheck in
 * this composition's coroutine scope, handing it the four state holders themselves and the onLogin
 * callback, so the outcome reaches the form through those states.
 */
package com.dalvibex.desktop

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** Pantalla de acceso: usuario y clave, probados en cada servidor configurado. */
@Composable
internal fun LoginScreen(onLogin: (String, String, String) -> Unit) {
    // Each value sits in remember so typed text, the error and the loading flag survive
    // recomposition; without it every keystroke would reset the fields.
    val user = remember { mutableStateOf("") }
    val pass = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.width(340.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Image(painterResource("logo.png"), contentDescription = "Bit TV", modifier = Modifier.size(96.dp))
            OutlinedTextField(user.value, { user.value = it }, label = { Text("Usuario") }, singleLine = true)
            OutlinedTextField(
                pass.value, { pass.value = it }, label = { Text("Clave") }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
            )
            error.value?.let { Text(it, color = Color(0xFFFF6B6B)) }
            // While loading is true the button is replaced by the spinner, so no second check can
            // be started until loading is set back to false.
            if (loading.value) {
                CircularProgressIndicator(Modifier.size(32.dp))
            } else {
                Button(onClick = {
                    error.value = null
                    loading.value = true
                    scope.launch { loginServerCheck(user, pass, error, loading, onLogin) }
                }) { Text("Ingresar") }
            }
        }
    }
}
