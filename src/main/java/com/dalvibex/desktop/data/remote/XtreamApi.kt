/*
 * Declares the Xtream-Codes calls as suspend Retrofit GET requests on player_api.php, resolved
 * against the base URL the Retrofit instance was built with. The action in each path picks the
 * data set. Every call sends the user and password as query parameters, so the credentials travel
 * in the URL. Gson turns each JSON reply into the declared type.
 */
package com.dalvibex.desktop.data.remote

import com.dalvibex.desktop.data.remote.dto.AuthResponse
import com.dalvibex.desktop.data.remote.dto.Category
import com.dalvibex.desktop.data.remote.dto.LiveStream
import com.dalvibex.desktop.data.remote.dto.Series
import com.dalvibex.desktop.data.remote.dto.SeriesInfoResponse
import com.dalvibex.desktop.data.remote.dto.ShortEpgResponse
import com.dalvibex.desktop.data.remote.dto.VodInfoResponse
import com.dalvibex.desktop.data.remote.dto.VodStream
import retrofit2.http.GET
import retrofit2.http.Query

/** Xtream-Codes player API. */
interface XtreamApi {
    /**
     * Without an action the endpoint answers with the account and server info used to test
     * credentials.
     */
    @GET("player_api.php")
    suspend fun authenticate(@Query("username") user: String, @Query("password") pass: String): AuthResponse

    @GET("player_api.php?action=get_live_categories")
    suspend fun getLiveCategories(@Query("username") user: String, @Query("password") pass: String): List<Category>

    @GET("player_api.php?action=get_vod_categories")
    suspend fun getVodCategories(@Query("username") user: String, @Query("password") pass: String): List<Category>

    @GET("player_api.php?action=get_series_categories")
    suspend fun getSeriesCategories(@Query("username") user: String, @Query("password") pass: String): List<Category>

    /**
     * Retrofit leaves a null categoryId out of the query, so the default asks for the streams of
     * every category.
     */
    @GET("player_api.php?action=get_live_streams")
    suspend fun getLiveStreams(@Query("username") user: String, @Query("password") pass: String, @Query("category_id") categoryId: String? = null): List<LiveStream>

    @GET("player_api.php?action=get_vod_streams")
    suspend fun getVodStreams(@Query("username") user: String, @Query("password") pass: String, @Query("category_id") categoryId: String? = null): List<VodStream>

    @GET("player_api.php?action=get_series")
    suspend fun getSeries(@Query("username") user: String, @Query("password") pass: String, @Query("category_id") categoryId: String? = null): List<Series>

    @GET("player_api.php?action=get_vod_info")
    suspend fun getVodInfo(@Query("username") user: String, @Query("password") pass: String, @Query("vod_id") vodId: String): VodInfoResponse

    @GET("player_api.php?action=get_series_info")
    suspend fun getSeriesInfo(@Query("username") user: String, @Query("password") pass: String, @Query("series_id") seriesId: String): SeriesInfoResponse

    /**
     * limit caps how many upcoming programmes the reply lists for that stream.
     */
    @GET("player_api.php?action=get_short_epg")
    suspend fun getShortEpg(@Query("username") user: String, @Query("password") pass: String, @Query("stream_id") streamId: String, @Query("limit") limit: Int): ShortEpgResponse
}
