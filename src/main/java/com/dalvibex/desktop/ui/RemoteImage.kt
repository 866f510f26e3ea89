/*
 * Shows an image fetched from a URL, drawing a flat dark box until a bitmap is available. It first
 * takes a bitmap from PosterCache; if there is none, a coroutine keyed to the URL downloads and
 * decodes the bytes on the IO dispatcher. On success it caches the result and updates state to
 * trigger recomposition; on failure it records the URL in the cache's failure set.
 */
package com.dalvibex.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import java.net.HttpURLConnection
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.skia.Image

@Composable
fun RemoteImage(
    url: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
) {
    // Keyed on url so a changed URL starts with fresh state, and a cache hit renders the image on
    // the first frame without loading.
    val bitmapState = remember(url) { mutableStateOf(url?.let { PosterCache.get(it) }) }

    LaunchedEffect(url) {
        // Skips loading when already cached, when the URL is null or blank, or when an earlier
        // attempt failed.
        if (bitmapState.value != null || url.isNullOrBlank() || PosterCache.hasFailed(url)) return@LaunchedEffect
        val loaded = withContext(Dispatchers.IO) {
            try {
                val conn = URI(url).toURL().openConnection() as HttpURLConnection
                // Timeouts are in milliseconds: 10 seconds to connect and 15 seconds for each
                // read.
                conn.connectTimeout = 10000
                conn.readTimeout = 15000
                val bytes = conn.inputStream.use { ins -> ins.readBytes() }
                Image.makeFromEncoded(bytes).toComposeImageBitmap()
            } catch (_: Exception) {
                null
            }
        }
        if (loaded != null) {
            PosterCache.put(url, loaded)
            bitmapState.value = loaded
        } else {
            PosterCache.markFailed(url)
        }
    }

    val img = bitmapState.value
    if (img != null) {
        androidx.compose.foundation.Image(
            bitmap = img,
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
        )
    } else {
        // The placeholder keeps the caller's modifier so it takes the same size as the image.
        Box(modifier = modifier.background(Color(0xFF26262E)))
    }
}
