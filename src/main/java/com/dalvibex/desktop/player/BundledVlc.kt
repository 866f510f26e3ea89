package com.dalvibex.desktop.player

import com.sun.jna.NativeLibrary
import java.io.File
import uk.co.caprica.vlcj.binding.lib.LibC
import uk.co.caprica.vlcj.binding.support.runtime.RuntimeUtil

/**
 * Configura la libVLC y los plugins incluidos en los recursos de la app empaquetada.
 *
 * Si `compose.application.resources.dir` no está definida, o no contiene `vlc/libvlc.dll`,
 * retorna false y el reproductor recurre al VLC del sistema.
 */
object BundledVlc {
    fun setup(): Boolean {
        val resources = System.getProperty("compose.application.resources.dir") ?: return false
        val dir = File(resources, "vlc")
        if (!File(dir, "libvlc.dll").exists()) return false

        // Registered before the player factory loads anything, so JNA looks in dir first for both
        // libraries.
        NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcLibraryName(), dir.absolutePath)
        NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcCoreLibraryName(), dir.absolutePath)

        try {
            NativeLibrary.getInstance(RuntimeUtil.getLibVlcCoreLibraryName())
        } catch (e: Throwable) {
            // Un fallo al precargar libvlccore se ignora.
        }

        // Set through the C runtime rather than Java, so libVLC in this process sees the plugin
        // path; must precede factory creation.
        LibC.INSTANCE._putenv("VLC_PLUGIN_PATH=${File(dir, "plugins").absolutePath}")
        println("Bit TV: usando libVLC empaquetado en $dir")
        return true
    }
}
