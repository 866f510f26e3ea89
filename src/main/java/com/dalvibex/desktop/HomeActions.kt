package com.dalvibex.desktop

import androidx.compose.runtime.MutableState
import com.dalvibex.desktop.data.FavoriteEntry
import com.dalvibex.desktop.data.FavoritesStore
import com.dalvibex.desktop.data.ResumeStore
import com.dalvibex.desktop.data.StreamUrlBuilder
import com.dalvibex.desktop.data.remote.dto.Category
import com.dalvibex.desktop.data.remote.dto.LiveStream
import com.dalvibex.desktop.data.remote.dto.Series
import com.dalvibex.desktop.data.remote.dto.VodStream
import com.dalvibex.desktop.player.VlcPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Selected side-list entry: a category id, or "__favoritos__" / "__recientes__". */
internal fun selectedCategory(state: MutableState<String>): String = state.value

internal fun setSelectedCategory(state: MutableState<String>, id: String) {
    state.value = id
}

internal fun setPendingAdultCategory(state: MutableState<Category?>, cat: Category?) {
    state.value = cat
}

/** Names such as "Adultos", "XXX" or "+18" mark a category as adult. */
private val AdultName = Regex("adult|xxx|\\+\\s?18|18\\s?\\+", RegexOption.IGNORE_CASE)

internal fun isAdultCategory(name: String?): Boolean = name != null && AdultName.containsMatchIn(name)

/** Section key of favourites: "live", "vod" or "series". */
internal val Section.favSection: String get() = name.lowercase()

/** Runs [block] in [scope] with [loadingItems] true until it ends; a failed load leaves the lists as they were. */
private fun CoroutineScope.launchLoading(loadingItems: MutableState<Boolean>, block: suspend () -> Unit) {
    launch {
        loadingItems.value = true
        try {
            block()
        } catch (_: Exception) {
        } finally {
            loadingItems.value = false
        }
    }
}

internal fun selectCategory(
    scope: CoroutineScope, selectedCat: MutableState<String>, player: VlcPlayer, query: MutableState<String>,
    openMovie: MutableState<VodStream?>, openSeries: MutableState<Series?>, playing: MutableState<NowPlaying?>,
    resumeStore: ResumeStore, resumeVersion: MutableState<Int>, loadingItems: MutableState<Boolean>,
    user: String, pass: String, section: MutableState<Section>, channels: MutableState<List<LiveStream>>,
    movies: MutableState<List<VodStream>>, seriesList: MutableState<List<Series>>, cat: Category,
) {
    setSelectedCategory(selectedCat, cat.categoryId)
    closeContent(player, query, openMovie, openSeries, playing, resumeStore, resumeVersion)
    scope.launchLoading(loadingItems) { selectCategoryLoad(user, pass, cat, section, channels, movies, seriesList) }
}

/** Stores the playing title's position, stops the player and closes any open detail and the query. */
internal fun closeContent(
    player: VlcPlayer, query: MutableState<String>, openMovie: MutableState<VodStream?>,
    openSeries: MutableState<Series?>, playing: MutableState<NowPlaying?>, resumeStore: ResumeStore,
    resumeVersion: MutableState<Int>,
) {
    playing.value?.let { np -> storeResume(np, player, resumeStore) }
    resumeVersion.value++
    player.stop()
    playing.value = null
    openMovie.value = null
    openSeries.value = null
    query.value = ""
}

internal fun storeResume(np: NowPlaying, player: VlcPlayer, resumeStore: ResumeStore) {
    val key = np.resumeKey ?: return
    resumeStore.update(key, np.url, np.title, np.image, player.timeMs, player.lengthMs)
}

/** Fills the current section's list with its favourites. */
internal fun loadFavorites(
    favStore: FavoritesStore, section: MutableState<Section>, channels: MutableState<List<LiveStream>>,
    movies: MutableState<List<VodStream>>, seriesList: MutableState<List<Series>>,
) {
    val favs = favStore.all(section.value.favSection)
    when (section.value) {
        Section.LIVE -> channels.value = favs.map { LiveStream(it.title, null, it.id, it.image, null, null) }
        Section.VOD -> movies.value = favs.map { VodStream(it.title, it.id, it.image, null, null, it.rating, it.ext) }
        Section.SERIES -> seriesList.value = favs.map { Series(it.title, it.id, it.image, null, null, null, it.rating, null) }
        Section.SEARCH -> Unit
    }
}

internal fun loadRecent(
    scope: CoroutineScope, loadingItems: MutableState<Boolean>, categories: MutableState<List<Category>>,
    user: String, pass: String, section: MutableState<Section>, adultVisible: Boolean,
    movies: MutableState<List<VodStream>>, seriesList: MutableState<List<Series>>,
) {
    scope.launchLoading(loadingItems) {
        // Fetched here when the side list has not loaded yet, so adult items never slip through.
        val cats = categories.value.ifEmpty { fetchCategories(user, pass, section.value) }
        val adultIds = cats.filter { isAdultCategory(it.categoryName) }.map { it.categoryId }.toSet()
        loadRecentSection(user, pass, section, adultVisible, adultIds, movies, seriesList)
    }
}

/** Marks the channel as playing and plays its live stream. */
internal class ChannelClickHandler(
    private val ch: LiveStream,
    private val player: VlcPlayer,
    private val user: String,
    private val pass: String,
    private val playingChannel: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        playingChannel.value = ch.streamId
        player.play(StreamUrlBuilder.live(user, pass, ch.streamId, false))
    }
}

/** Adds or removes a live channel from the favourites and bumps their version. */
internal class FavoriteToggleHandler(
    private val favStore: FavoritesStore,
    private val favKey: String,
    private val ch: LiveStream,
    private val label: String,
    private val favVersion: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        favStore.toggle(FavoriteEntry(favKey, Section.LIVE.favSection, ch.streamId, label, ch.streamIcon, null, null))
        favVersion.value++
    }
}
