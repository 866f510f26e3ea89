/*
 * Draws a playback control panel for a VlcPlayer: an optional seek bar above a row of play/pause,
 * skip, status, track menus, volume and an optional fullscreen button. The panel reads player
 * properties while composing and turns each user action into a call on the player. The seek bar
 * keeps a local drag fraction, so the shown time follows the thumb and only one seek is sent when
 * the drag ends. Track menus take a snapshot of the player's tracks when opened and show each raw
 * track description as a Spanish label, using a table of language aliases.
 */
package com.dalvibex.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.Forward30
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.dalvibex.desktop.player.VlcPlayer
import java.text.Normalizer
import java.util.Locale
import kotlin.math.roundToInt
import uk.co.caprica.vlcj.player.base.TrackDescription

/** Controlador de pantalla completa; null si no se ha proporcionado ninguno. */
val LocalFullscreen: ProvidableCompositionLocal<FullscreenController?> = staticCompositionLocalOf { null }

/**
 * Controles de reproducción: fila de botones y, si no es en directo,
 * una barra de progreso encima.
 */
@Composable
fun PlayerControls(
    player: VlcPlayer,
    isLive: Boolean,
    modifier: Modifier = Modifier,
) {

    // The Column stacks the optional seek bar above the button row, on the panelDark background
    // with the given modifier applied first.
    Column(
        modifier = modifier
            .background(panelDark)
            .padding(horizontal = 12.dp, vertical = 4.dp),
    ) {
        // When isLive is true, neither the seek bar nor the skip buttons are composed.
        if (!isLive) {
            SeekBar(player)
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // Play/Pausa
            IconButton(onClick = { player.togglePause() }) {
                // The icon and its content description both follow player.isPlaying, so the button
                // shows Pause while playing and PlayArrow otherwise.
                Icon(
                    if (player.isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                    if (player.isPlaying) "Pausar" else "Reproducir",
                    tint = Color.White,
                )
            }

            // The skip offsets are signed milliseconds: -10_000 goes back ten seconds and 30_000
            // goes forward thirty, matching the Replay10 and Forward30 icons.
            if (!isLive) {
                // Rebobinar / adelantar
                IconButton(onClick = { player.skip(-10_000) }) {
                    Icon(Icons.Default.Replay10, "Rebobinar 10s", tint = Color.White)
                }
                IconButton(onClick = { player.skip(30_000) }) {
                    Icon(Icons.Default.Forward30, "Adelantar 30s", tint = Color.White)
                }
            }

            Spacer(Modifier.width(8.dp))

            // Error / cargando / EN VIVO
            when {
                // The when takes the first true branch. An error hides the loading indicator, and
                // the live badge needs no error, no buffering, isLive and playing. If none of
                // these match, nothing is drawn in this slot.
                player.hasError -> Text(
                    "Error de reproducción",
                    color = Color(0xFFFF6B6B),
                    style = MaterialTheme.typography.labelMedium,
                )
                player.isBuffering -> Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = accent,
                        strokeWidth = 2.dp,
                    )
                    Text("Cargando...", color = textGray,
                        style = MaterialTheme.typography.labelMedium)
                }
                isLive && player.isPlaying -> Text(
                    "●  EN VIVO",
                    color = Color(0xFFE53935),
                    style = MaterialTheme.typography.labelMedium,
                )
            }

            // The weighted spacer takes all leftover row width, pushing the track menus, volume
            // and fullscreen controls to the right edge.
            Spacer(Modifier.weight(1f))

            // Subtítulos y audio
            TrackMenuButton(
                icon = Icons.Default.Subtitles,
                description = "Subtítulos",
                tracks = player::subtitleTracks,
                current = player::currentSubtitleTrack,
                onSelect = player::setSubtitleTrack,
            )
            // Tracks, the current id and selection are passed as function references, so
            // TrackMenuButton reads the player only when its button is clicked.
            TrackMenuButton(
                icon = Icons.Default.Audiotrack,
                description = "Pista de audio",
                tracks = player::audioTracks,
                current = player::currentAudioTrack,
                onSelect = player::setAudioTrack,
            )

            // Volumen
            IconButton(onClick = { player.toggleMute() }) {
                // The muted icon also shows at volume 0, so a slider dragged to zero looks the
                // same as mute.
                Icon(
                    if (player.muted || player.volume == 0) Icons.AutoMirrored.Filled.VolumeOff
                    else Icons.AutoMirrored.Filled.VolumeUp,
                    "Silenciar",
                    tint = Color.White,
                )
            }
            // The slider works on 0..1 while volume is on a 0..100 scale. Volume 65 shows as 0.65,
            // and dragging to 0.654 sends changeVolume(65) after roundToInt. While muted, the
            // thumb sits at 0 whatever the stored volume is.
            Slider(
                value = if (player.muted) 0f else player.volume / 100f,
                onValueChange = { player.changeVolume((it * 100).roundToInt()) },
                modifier = Modifier.width(110.dp),
            )

            // Pantalla completa
            val fsController = LocalFullscreen.current
            // With no provider, LocalFullscreen yields null and no fullscreen button is drawn.
            if (fsController != null) {
                IconButton(onClick = fsController.toggle) {
                    Icon(
                        if (fsController.isFullscreen) Icons.Default.FullscreenExit
                        else Icons.Default.Fullscreen,
                        "Pantalla completa",
                        tint = Color.White,
                    )
                }
            }
        }
    }
}

/**
 * Progress row: elapsed time, a slider over the fraction timeMs / lengthMs, and the total length.
 */
@Composable
private fun SeekBar(player: VlcPlayer) {
    // Holds the slider fraction while the user drags, and null otherwise; remember keeps it across
    // recompositions during the drag.
    val dragging = remember { mutableStateOf<Float?>(null) }
    val length = player.lengthMs
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // While dragging, the elapsed text previews the target: fraction 0.25 of a 3_600_000 ms
        // length shows 900_000 ms, printed as "15:00".
        val displayMs = dragging.value?.let { (it * length).toLong() } ?: player.timeMs
        Text(formatTime(displayMs), color = textGray, style = MaterialTheme.typography.labelMedium)
        // Value is the drag fraction if there is one, else timeMs / length clamped to 0..1. With a
        // length of 0 or less, the value is 0 and the slider is disabled. When the drag finishes,
        // a single seekTo(fraction * length) is sent, and clearing dragging makes the slider
        // follow player.timeMs again.
        Slider(
            value = dragging.value
                ?: if (length > 0) (player.timeMs.toFloat() / length).coerceIn(0f, 1f) else 0f,
            onValueChange = { dragging.value = it },
            modifier = Modifier.weight(1f),
            enabled = length > 0,
            onValueChangeFinished = {
                dragging.value?.let { player.seekTo((it * length).toLong()) }
                dragging.value = null
            },
        )
        // A negative length prints as "0:00", because formatTime clamps negative values to zero.
        Text(formatTime(length), color = textGray, style = MaterialTheme.typography.labelMedium)
    }
}

/** Botón con menú desplegable para elegir pista de subtítulos o audio. */
@Composable
private fun TrackMenuButton(
    icon: ImageVector,
    description: String,
    tracks: () -> List<TrackDescription>,
    current: () -> Int,
    onSelect: (Int) -> Unit,
) {
    // expanded opens the menu; trackList and currentId are snapshots taken on click, so the open
    // menu does not query the player again.
    var expanded by remember { mutableStateOf(false) }
    var trackList by remember { mutableStateOf<List<TrackDescription>>(emptyList()) }
    var currentId by remember { mutableStateOf(-1) }

    Box {
        // The list and current id are read before expanded is set, so the menu opens with the
        // fresh snapshot.
        IconButton(onClick = {
            trackList = tracks()
            currentId = current()
            expanded = true
        }) {
            Icon(icon, description, tint = Color.White)
        }
        // Dismissing only closes the menu; no track is selected.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            Text(
                description,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                color = textGray,
                style = MaterialTheme.typography.labelSmall,
            )
            // An empty snapshot shows one "No disponible" entry whose click only closes the menu.
            if (trackList.isEmpty()) {
                DropdownMenuItem(
                    text = { Text("No disponible") },
                    onClick = { expanded = false },
                )
            }
            // The map is rebuilt each time the menu content composes, counting how many times each
            // readable name has appeared so far in list order.
            val nameCount = mutableMapOf<String, Int>()
            trackList.forEach { track ->
                // Si varias pistas acaban con el mismo nombre legible, se
                // numeran para que dos opciones no se vean iguales.
                val base = prettyTrackName(track.description(), track.id())
                nameCount.merge(base, 1, Int::plus)
                // The first occurrence keeps the bare name and later ones get their running count:
                // three tracks named "Inglés" show as "Inglés", "Inglés 2", "Inglés 3".
                val nombre = if ((nameCount[base] ?: 1) > 1) "$base ${nameCount[base]}" else base
                DropdownMenuItem(
                    text = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(nombre)
                            // The check mark goes on the track whose id equals the snapshot; if
                            // that snapshot is -1, the "Desactivar" entry (id -1) is the one
                            // marked.
                            if (track.id() == currentId) {
                                Spacer(Modifier.width(8.dp))
                                Text("✓", color = accent)
                            }
                        }
                    },
                    onClick = {
                        expanded = false
                        onSelect(track.id())
                    },
                )
            }
        }
    }
}

/**
 * Alias de idioma → nombre en español con el que se muestra.
 * FORZADO y SDH/CC no van aquí: [prettyTrackName] los añade como
 * extras entre paréntesis.
 */
private val LanguageMap: List<Pair<List<String>, String>> = listOf(
    listOf("latino", "latinoamerica", "latam", "419") to "Español latino",
    listOf("espanol", "castellano", "spanish", "spa", "esp", "es") to "Español",
    listOf("ingles", "english", "eng", "en") to "Inglés",
    listOf("japones", "japanese", "jpn", "ja", "jp") to "Japonés",
    listOf("portugues", "portuguese", "por", "brasil", "brazilian", "pt") to "Portugués",
    listOf("frances", "french", "fra", "fre", "fr") to "Francés",
    listOf("aleman", "german", "deutsch", "deu", "ger") to "Alemán",
    listOf("italiano", "italian", "ita") to "Italiano",
    listOf("coreano", "korean", "kor", "ko") to "Coreano",
    listOf("chino", "chinese", "mandarin", "cantonese", "zho", "chi", "zh") to "Chino",
    listOf("ruso", "russian", "rus", "ru") to "Ruso",
    listOf("arabe", "arabic", "ara", "ar") to "Árabe",
    listOf("hindi", "hin") to "Hindi",
    listOf("turco", "turkish", "tur", "tr") to "Turco",
    listOf("polaco", "polish", "pol", "pl") to "Polaco",
    listOf("neerlandes", "dutch", "nld", "dut", "nl") to "Neerlandés",
    listOf("sueco", "swedish", "swe", "sv") to "Sueco",
    listOf("danes", "danish", "dan") to "Danés",
    listOf("noruego", "norwegian", "nor") to "Noruego",
    listOf("fines", "finnish", "fin") to "Finés",
    listOf("griego", "greek", "ell", "gre") to "Griego",
    listOf("hebreo", "hebrew", "heb") to "Hebreo",
    listOf("tailandes", "thai", "tha", "th") to "Tailandés",
    listOf("vietnamita", "vietnamese", "vie", "vi") to "Vietnamita",
    listOf("indonesio", "indonesian", "ind") to "Indonesio",
    listOf("checo", "czech", "ces", "cze", "cs") to "Checo",
    listOf("hungaro", "hungarian", "hun", "hu") to "Húngaro",
    listOf("rumano", "romanian", "ron", "rum", "ro") to "Rumano",
    listOf("ucraniano", "ukrainian", "ukr", "uk") to "Ucraniano",
)

/**
 * Convierte el nombre técnico de una pista en algo legible: alias de idioma
 * → nombre en español, y marcadores (FORZADO, SDH/CC) → extras entre
 * paréntesis.
 *
 * [id] -1 devuelve "Desactivar"; una descripción vacía devuelve "Pista N".
 * Si no se reconoce ningún idioma se conserva la descripción original.
 */
private fun prettyTrackName(raw: String?, id: Int): String {
    // Whitespace is trimmed, and a null description becomes an empty string.
    val name = raw?.trim().orEmpty()
    // The id test comes before the blank test, so id -1 gives "Desactivar" even when it has a
    // description.
    if (id == -1) return "Desactivar"
    if (name.isBlank()) return "Pista $id"

    // Lowercasing, NFD decomposition and removing combining marks strip accents: "Español" becomes
    // "espanol" and "Inglés" becomes "ingles", matching the accent-free aliases.
    val normalized = Normalizer.normalize(name.lowercase(), Normalizer.Form.NFD)
        .replace(Regex("\\p{M}+"), "")
    // Splitting on anything outside a-z and 0-9 gives a set of words: "es-419" becomes {es, 419},
    // so the long-alias pass matches "419" and gives "Español latino". "fr en" has only short
    // aliases, and since the Inglés entry comes before Francés in the table, it gives "Inglés".
    val tokens = normalized.split(Regex("[^a-z0-9]+")).filter { it.isNotBlank() }.toSet()

    // Los alias de 3+ letras tienen prioridad; los más cortos solo se usan
    // como último recurso.
    val idioma = LanguageMap
        .firstOrNull { (aliases, _) -> aliases.any { it.length >= 3 && it in tokens } }
        ?: LanguageMap.firstOrNull { (aliases, _) -> aliases.any { it.length < 3 && it in tokens } }

    // Forced markers add "forzados" and SDH or CC add "CC", always in that order: "English Forced
    // SDH" gives "Inglés (forzados, CC)".
    val extras = buildList {
        if ("forced" in tokens || "forzado" in tokens || "forzados" in tokens) add("forzados")
        if ("sdh" in tokens || "cc" in tokens) add("CC")
    }

    // An unrecognised language keeps the trimmed original text, but extras are still added:
    // "Commentary SDH" gives "Commentary SDH (CC)".
    val base = idioma?.second ?: name
    return if (extras.isEmpty()) base else "$base (${extras.joinToString(", ")})"
}

/**
 * Milliseconds are cut down to whole seconds and negatives become 0. Hours appear only when at
 * least one: 59_999 gives "0:59", 600_000 gives "10:00", and 3_725_000 gives "1:02:05".
 */
private fun formatTime(ms: Long): String {
    val total = (ms / 1000).coerceAtLeast(0)
    val h = total / 3600
    val m = (total % 3600) / 60
    val s = total % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}
