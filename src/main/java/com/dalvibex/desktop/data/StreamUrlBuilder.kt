/*
 * Builds stream URLs for live channels, movies and series episodes in the form
 * base/type/user/pass/id.ext. Only the user and password are percent-encoded. The base is read
 * from ApiClient.baseUrl on each call, so it follows whatever server is currently set.
 */
package com.dalvibex.desktop.data

import com.dalvibex.desktop.data.remote.ApiClient
import java.net.URLEncoder

object StreamUrlBuilder {

    private val base: String get() = ApiClient.baseUrl.trimEnd('/')

    /** User and password are path segments: "/", "?", "#", "%" and spaces are percent-encoded. */
    private fun segment(s: String): String = URLEncoder.encode(s, Charsets.UTF_8).replace("+", "%20")

    fun live(user: String, pass: String, streamId: String, preferHls: Boolean): String {
        val ext = if (preferHls) "m3u8" else "ts"
        return "$base/live/${segment(user)}/${segment(pass)}/$streamId.$ext"
    }

    fun movie(user: String, pass: String, streamId: String, ext: String?): String {
        // A null or blank extension falls back to mp4, so ext " " yields "<id>.mp4".
        val e = ext?.takeIf { it.isNotBlank() } ?: "mp4"
        return "$base/movie/${segment(user)}/${segment(pass)}/$streamId.$e"
    }

    fun episode(user: String, pass: String, episodeId: String, ext: String?): String {
        val e = ext?.takeIf { it.isNotBlank() } ?: "mp4"
        return "$base/series/${segment(user)}/${segment(pass)}/$episodeId.$e"
    }
}
