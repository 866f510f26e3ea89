/*
 * Plays media through vlcj and exposes the video and playback state to Compose. When libVLC
 * reports the source size, the buffer-format callback allocates two Skia bitmaps and a byte array.
 * Each frame then goes to the display callback, which copies the native buffer and publishes it as
 * `frame`. The event listener keeps the observable flags, time and length in step with the player,
 * while the public methods forward commands to `mp`. `release` frees the player and then the
 * factory.
 */
package com.dalvibex.desktop.player

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asComposeImageBitmap
import java.nio.ByteBuffer
import kotlin.math.min
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ImageInfo
import uk.co.caprica.vlcj.factory.MediaPlayerFactory
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery
import uk.co.caprica.vlcj.player.base.MediaPlayer
import uk.co.caprica.vlcj.player.base.MediaPlayerEventAdapter
import uk.co.caprica.vlcj.player.base.TrackDescription
import uk.co.caprica.vlcj.player.embedded.videosurface.CallbackVideoSurface
import uk.co.caprica.vlcj.player.embedded.videosurface.VideoSurfaceAdapters
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.BufferFormat
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.BufferFormatCallbackAdapter
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.RenderCallback
import uk.co.caprica.vlcj.player.embedded.videosurface.callback.format.RV32BufferFormat

/**
 * Reproductor basado en vlcj: libVLC decodifica cada frame en un búfer nativo, que se copia
 * a un bitmap de Skia y se expone a Compose como [ImageBitmap].
 */
class VlcPlayer {
    // Con la libVLC empaquetada no hace falta descubrimiento nativo.
    private val factory = if (BundledVlc.setup()) MediaPlayerFactory(null as NativeDiscovery?) else MediaPlayerFactory()
    /**
     * Embedded player whose video surface is replaced in `init` by the callback surface, so frames
     * reach Compose instead of a native window.
     */
    private val mp = factory.mediaPlayers().newEmbeddedMediaPlayer()

    // ── estado observable (Compose se recompone solo) ────────────────────────
    var frame by mutableStateOf<ImageBitmap?>(null); private set
    var isPlaying by mutableStateOf(false); private set
    var isBuffering by mutableStateOf(false); private set
    var hasError by mutableStateOf(false); private set
    var ended by mutableStateOf(false); private set
    var timeMs by mutableStateOf(0L); private set
    var lengthMs by mutableStateOf(0L); private set
    var volume by mutableStateOf(50); private set            // 0..100
    var muted by mutableStateOf(false); private set

    // El callback copia el frame del búfer nativo a un ByteArray propio (sólo lo que haya
    // disponible) y lo instala en uno de dos bitmaps que se alternan frame a frame.
    private var bitmaps = emptyList<Bitmap>()
    private var bitmapIndex = 0
    /**
     * Holds one RV32 frame at 4 bytes per pixel, so a 1920x1080 source needs 8,294,400 bytes; it
     * stays empty until `getBufferFormat` runs.
     */
    private var pixelBytes = ByteArray(0)

    init {
        mp.videoSurface().set(
            CallbackVideoSurface(
                object : BufferFormatCallbackAdapter() {
                    // Called by libVLC before frames arrive, and again if the source size changes,
                    // which replaces both bitmaps and the byte array with ones matching the new
                    // dimensions.
                    override fun getBufferFormat(sourceWidth: Int, sourceHeight: Int): BufferFormat {
                        val info = ImageInfo.makeN32(sourceWidth, sourceHeight, ColorAlphaType.OPAQUE)
                        bitmaps = List(2) { Bitmap().apply { allocPixels(info) } }
                        pixelBytes = ByteArray(sourceWidth * sourceHeight * 4)
                        return RV32BufferFormat(sourceWidth, sourceHeight)   // BGRA = N32/Skia
                    }
                },
                object : RenderCallback {
                    override fun display(mediaPlayer: MediaPlayer, nativeBuffers: Array<ByteBuffer>, bufferFormat: BufferFormat) {
                        val src = nativeBuffers[0]
                        // Resets the buffer position so every frame is read from its first byte.
                        src.rewind()
                        // Copies at most the array size. If the native buffer is shorter, the copy
                        // stops without an underflow and the tail keeps the previous frame's
                        // bytes.
                        src.get(pixelBytes, 0, min(pixelBytes.size, src.remaining()))
                        val bmp = bitmaps[bitmapIndex]
                        // With two bitmaps the index goes 0, 1, 0, 1.
                        bitmapIndex = (bitmapIndex + 1) % bitmaps.size
                        bmp.installPixels(pixelBytes)
                        // Assigning a new ImageBitmap to the state property makes Compose
                        // recompose with the latest frame.
                        frame = bmp.asComposeImageBitmap()
                    }
                },
                true, /* lockBuffers */
                VideoSurfaceAdapters.getVideoSurfaceAdapter(),
            ),
        )

        // These callbacks change the observable properties directly from the player's event
        // notifications.
        mp.events().addMediaPlayerEventListener(object : MediaPlayerEventAdapter() {
            override fun playing(mediaPlayer: MediaPlayer) {
                // A successful start clears any error or end flag left by the previous media.
                isPlaying = true; hasError = false; ended = false
                // Reaplica el volumen y el silencio actuales al empezar a reproducir
                mediaPlayer.submit {
                    mediaPlayer.audio().setVolume(volume)
                    mediaPlayer.audio().setMute(muted)
                }
            }
            override fun paused(mediaPlayer: MediaPlayer) { isPlaying = false }
            // Stopping resets time, length and frame, so the UI shows no stale picture.
            override fun stopped(mediaPlayer: MediaPlayer) { isPlaying = false; isBuffering = false; timeMs = 0L; lengthMs = 0L; frame = null }
            override fun finished(mediaPlayer: MediaPlayer) { isPlaying = false; ended = true }     // fin del stream
            // The player counts as buffering until the cache reaches 100, so 42.5 gives true and
            // 100 gives false.
            override fun buffering(mediaPlayer: MediaPlayer, newCache: Float) { isBuffering = newCache < 100f }
            override fun timeChanged(mediaPlayer: MediaPlayer, newTime: Long) { timeMs = newTime }
            override fun lengthChanged(mediaPlayer: MediaPlayer, newLength: Long) { lengthMs = newLength }
            override fun error(mediaPlayer: MediaPlayer) { hasError = true; isPlaying = false; isBuffering = false }
        })
    }

    /**
     * Reproduce [url] con las [options] de medio de libVLC, reiniciando antes el estado observable.
     */
    fun play(url: String, vararg options: String) {
        // Clears the previous media's state before the new URL starts, so a stale error, end flag
        // or frame is not shown.
        hasError = false
        ended = false
        timeMs = 0L
        lengthMs = 0L
        frame = null
        mp.media().play(url, *options)
    }

    fun togglePause() { mp.controls().pause() }
    fun stop() { mp.controls().stop() }

    /**
     * Negative targets are clamped, so -500 seeks to 0.
     */
    fun seekTo(ms: Long) { mp.controls().setTime(ms.coerceAtLeast(0)) }
    fun skip(deltaMs: Long) { mp.controls().skipTime(deltaMs) }

    // ── audio ────────────────────────────────────────────────────────────────
    fun changeVolume(v: Int) {
        // Out-of-range values are clamped, so 130 becomes 100. Setting a volume also unmutes.
        volume = v.coerceIn(0, 100)
        muted = false
        mp.audio().setMute(false)
        mp.audio().setVolume(volume)
    }
    fun toggleMute() {
        // Only the mute flag changes and `volume` is kept, so unmuting restores the previous
        // level.
        muted = !muted
        mp.audio().setMute(muted)
    }

    // ── pistas (audio / subtítulos)
    fun audioTracks(): List<TrackDescription> = try { mp.audio().trackDescriptions() } catch (e: Exception) { emptyList() }
    /**
     * Returns -1 if the player throws, just as `audioTracks` returns an empty list.
     */
    fun currentAudioTrack(): Int = try { mp.audio().track() } catch (e: Exception) { -1 }
    fun setAudioTrack(id: Int) { mp.audio().setTrack(id) }

    fun subtitleTracks(): List<TrackDescription> = try { mp.subpictures().trackDescriptions() } catch (e: Exception) { emptyList() }
    fun currentSubtitleTrack(): Int = try { mp.subpictures().track() } catch (e: Exception) { -1 }
    fun setSubtitleTrack(id: Int) { mp.subpictures().setTrack(id) }      // -1 = desactivados

    /**
     * The player is released before the factory that created it.
     */
    fun release() { mp.release(); factory.release() }
}
