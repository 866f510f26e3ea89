/*
 * Builds the desktop main menu: a header with logo, greeting and a live clock, a centred row of
 * six image cards, and a footer image. A coroutine replaces the remembered `now` every second, and
 * each change recomposes the formatted time and date strings. Each card reports a click to
 * `onSelect` as one fixed `MenuChoice`. Within `MenuCard`, a single interaction source feeds both
 * hover and click handling, and its hover state drives the scale animation, the border style and a
 * dimming overlay.
 */
package com.dalvibex.desktop.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Supplies the Spanish weekday and month names, and the locale for the hour format.
 */
private val LocaleEs = Locale("es")
/**
 * Near-black backdrop, and the same RGB that `MenuCard` uses, partly transparent, for its dimming
 * overlay.
 */
private val MenuBg = Color(0xFF050508)

/**
 * Menú principal: cabecera con logo + fecha/hora, 6 tarjetas de acceso y
 * pie. El clic y el hover cubren el uso con ratón.
 */
@Composable
fun MainMenuScreen(
    userName: String,
    onSelect: (MenuChoice) -> Unit,
) {
    // Reloj en vivo, actualizado cada segundo.
    var now by remember { mutableStateOf(Date()) }
    // Keyed on `Unit`, the loop starts once when the screen enters composition and stops when the
    // screen leaves, because cancellation ends `delay`. Each new `Date` forces recomposition of
    // the time and date below.
    LaunchedEffect(Unit) {
        while (true) { now = Date(); delay(1000) }
    }
    // The hour uses the 1–12 pattern, and the AM/PM marker comes from a separate English format.
    // So the suffix is always exactly " AM" or " PM", whatever Spanish would print. 21:41 gives
    // "9:41" plus " PM", and 00:05 gives "12:05 AM".
    val time = // h:mm a -> "9:41 AM"
        SimpleDateFormat("h:mm", LocaleEs).format(now) +
        (if (SimpleDateFormat("a", Locale.ENGLISH).format(now).startsWith("A", ignoreCase = true)) " AM" else " PM")
    // Spanish weekday names come out lowercase, so only the first character is title-cased. The
    // month name stays lowercase after the literal 'de'.
    val date =
        SimpleDateFormat("EEEE, d 'de' MMMM", LocaleEs).format(now)
            .replaceFirstChar { it.titlecase(LocaleEs) }

    // The header and footer take their natural height, and the card row's weight(1f) gives it all
    // the remaining vertical space.
    Column(modifier = Modifier.fillMaxSize().background(MenuBg)) {
        // Cabecera
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 36.dp, vertical = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource("logo.png"),
                contentDescription = "Bit TV",
                modifier = Modifier.size(96.dp),
            )
            Spacer(Modifier.width(18.dp))
            Column {
                Text(
                    "BIT TV",
                    style = MaterialTheme.typography.headlineLarge.merge(
                        TextStyle(brush = brandGradient, fontWeight = FontWeight.ExtraBold),
                    ),
                )
                Text(
                    text = "Bienvenido $userName, disfruta tu contenido favorito",
                    style = MaterialTheme.typography.bodyMedium,
                    color = textGray,
                )
            }
            // The weighted spacer absorbs the free width, which pushes the clock column against
            // the right padding.
            Spacer(Modifier.weight(1f))
            Column(horizontalAlignment = Alignment.End) {
                Text(time, style = MaterialTheme.typography.headlineMedium, color = Color.White, fontWeight = FontWeight.Bold)
                Text(date, style = MaterialTheme.typography.bodyMedium, color = textGray)
            }
        }

        // Tarjetas (fila centrada; la proporción se conserva al redimensionar)
        Row(
            modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 36.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The calls appear in on-screen order, left to right. Each card's lambda sends exactly
            // one choice, so adding or removing a card means editing this list and `MenuChoice`.
            MenuCard("menu/card_live.png", "TV en vivo") { onSelect(MenuChoice.LIVE) }
            MenuCard("menu/card_movies.png", "Películas") { onSelect(MenuChoice.MOVIES) }
            MenuCard("menu/card_series.png", "Series") { onSelect(MenuChoice.SERIES) }
            MenuCard("menu/card_search.png", "Buscar") { onSelect(MenuChoice.SEARCH) }
            MenuCard("menu/card_settings.png", "Ajustes") { onSelect(MenuChoice.SETTINGS) }
            MenuCard("menu/card_exit.png", "Salir") { onSelect(MenuChoice.EXIT) }
        }

        // Pie
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 18.dp), contentAlignment = Alignment.Center) {
            // The footer text exists only as an image, so this description carries it for
            // accessibility.
            Image(
                painter = painterResource("menu/footer.png"),
                contentDescription = "Contenido actualizado · Servidor seguro · Multi-dispositivo",
                modifier = Modifier.height(34.dp),
            )
        }
    }
}

/**
 * Draws one menu card whose width is derived from the height the row gives it. Hovering enlarges,
 * outlines and brightens the card.
 */
@Composable
private fun MenuCard(resource: String, label: String, onClick: () -> Unit) {
    // The source is remembered so it survives recomposition. `hoverable` and `clickable` both
    // receive it, so the hover state collected below reflects pointer position over this card.
    val source = remember { MutableInteractionSource() }
    val hovered by source.collectIsHoveredAsState()
    // Eases between 1 and 1.04 whenever the hover state flips, instead of jumping.
    val scale by animateFloatAsState(if (hovered) 1.04f else 1f)
    val shape = RoundedCornerShape(18.dp)
    // The aspect ratio is width over height, so a card 400dp tall is about 158.8dp wide. The scale
    // is applied in the graphics layer, which enlarges the drawing without changing layout, so
    // neighbours don't shift on hover. The border is drawn before `clip`, and `indication = null`
    // turns off the click ripple.
    Box(
        modifier = Modifier
            // La altura llena el espacio vertical disponible y el ancho se
            // deriva de la proporción de la tarjeta: al redimensionar la
            // ventana, la imagen se escala manteniendo su relación exacta.
            .fillMaxHeight()
            .aspectRatio(0.3970588f, matchHeightConstraintsFirst = true)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .then(
                if (hovered) Modifier.border(3.dp, brandGradient, shape)
                else Modifier.border(1.dp, Color(0x22FFFFFF), shape),
            )
            .clip(shape)
            .hoverable(source)
            .clickable(interactionSource = source, indication = null, onClick = onClick),
    ) {
        // La imagen se pinta a pantalla completa; el texto sólo sirve como
        // contentDescription para accesibilidad.
        Image(
            painter = painterResource(resource),
            contentDescription = label,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Sin hover, las tarjetas se ven atenuadas para que la señalada resalte.
        if (!hovered) Box(Modifier.fillMaxSize().background(Color(0x38050508)))
    }
}
