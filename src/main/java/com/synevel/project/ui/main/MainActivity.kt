package com.synevel.project.ui.main

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.core.BackgroundLoader
import app.core.HttpClientHolder
import app.core.M3uParser
import app.core.PreferencesHelper
import app.core.SidebarController
import com.google.gson.Gson
import com.synevel.project.R
import com.synevel.project.data.model.ApiChannelItem
import com.synevel.project.data.model.ChannelItem
import com.synevel.project.ui.login.LoginActivity
import com.synevel.project.ui.playback.PlaybackActivity
import com.synevel.project.utils.AssetUrlBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

class MainActivity : AppCompatActivity() {

    private var sidebar: SidebarController? = null
    private val channelsByCategory = LinkedHashMap<String, List<ChannelItem>>()
    private var currentCategory = ""
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A device that is not logged in registers on LoginActivity first.
        if (!PreferencesHelper.getPreferences(this, "SenTvPrefs").getBoolean("is_logged_in", false)) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        BackgroundLoader.fetchBackgrounds(this, findViewById(R.id.main_background), true)
        sidebar = SidebarController(findViewById(R.id.main_root), ::openChannel, ::showCategories, ::onPlaylistChanged)
        findViewById<Button>(R.id.last_watched_button).setOnClickListener { playLastWatched() }
        refreshContent()
    }

    override fun onResume() {
        super.onResume()
        val title = getSharedPreferences("last_watched_prefs", MODE_PRIVATE).getString("title", null)
        val button = findViewById<Button>(R.id.last_watched_button)
        button.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        button.text = getString(R.string.last_watched, title)
    }

    override fun onDestroy() {
        sidebar?.cancelScope()
        super.onDestroy()
    }

    private fun onPlaylistChanged(file: String) {
        PreferencesHelper.getPreferences(this, "SenTvPrefs").edit().putString("active_playlist_file", file).apply()
        refreshContent()
    }

    /** Loads the active playlist's channels again and shows them. */
    fun refreshContent() {
        val file = PreferencesHelper.getPreferences(this, "SenTvPrefs").getString("active_playlist_file", "") ?: ""
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            val channels = if (file.isEmpty()) emptyList() else withContext(Dispatchers.IO) { loadChannels(file) }
            channelsByCategory.clear()
            channels.groupBy { it.group }.toSortedMap(CaseInsensitiveStringComparator()).forEach { (group, items) ->
                channelsByCategory[group] = items.sortedWith(ChannelTitleComparator())
            }
            if (currentCategory !in channelsByCategory) currentCategory = channelsByCategory.keys.firstOrNull() ?: ""
            showCategory(currentCategory)
        }
    }

    /**
     * A server playlist (M3U, or a JSON list of channels) or a custom "Eksternal" M3U URL. A failed
     * request falls back to the channels cached for the same playlist.
     */
    private fun loadChannels(file: String): List<ChannelItem> {
        val settings = PreferencesHelper.getPreferences(this, "SenTvSettings")
        val custom = file.startsWith("Eksternal")
        val cacheKey = if (custom) "cached_custom_playlist" else "cached_premium_playlist"
        val gson = Gson()
        try {
            val url = if (custom) customPlaylistUrl(settings.getString("custom_m3u_url", "") ?: "", file)
                else AssetUrlBuilder.instance.buildUrl("/playlist/$file")
            HttpClientHolder.INSTANCE.getClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val text = response.body?.string() ?: ""
                val channels: List<ChannelItem> = if (text.trimStart().startsWith("[")) {
                    gson.fromJson<List<ApiChannelItem>>(text, MainActivityTaskB().type).map { it.toChannelItem() }
                } else {
                    M3uParser().iterator(text.byteInputStream())
                }
                val json = gson.toJson(channels)
                val editor = settings.edit().putString(cacheKey, json)
                if (!custom) editor.putLong("cached_premium_timestamp", System.currentTimeMillis()).putString("last_selected_premium_server", file)
                editor.apply()
                getSharedPreferences("playlist_cache", MODE_PRIVATE).edit().putString("cached_playlist_json", json).apply()
                return channels
            }
        } catch (e: Exception) {
            Log.e(TAG, "Unable to load playlist $file", e)
            if (!custom && settings.getString("last_selected_premium_server", "") != file) return emptyList()
            val cached = settings.getString(cacheKey, null) ?: return emptyList()
            return gson.fromJson(cached, MainActivityTaskC().type)
        }
    }

    /** custom_m3u_url is one URL, or a JSON array of them: "Eksternal" is the first, "Eksternal N" the Nth. */
    private fun customPlaylistUrl(value: String, file: String): String {
        if (!value.startsWith("[")) return value
        val index = file.removePrefix("Eksternal").trim().toIntOrNull()?.minus(1) ?: 0
        return JSONArray(value).getString(index)
    }

    private fun ApiChannelItem.toChannelItem(): ChannelItem {
        val headers = LinkedHashMap<String, String>()
        if (!streamHeaders.isNullOrBlank()) headers.putAll(jsonHeaders(streamHeaders))
        if (!referer.isNullOrBlank()) headers["Referer"] = referer
        if (!origin.isNullOrBlank()) headers["Origin"] = origin
        if (!userAgent.isNullOrBlank()) headers["User-Agent"] = userAgent
        if (!manifestType.isNullOrBlank()) headers["#KODIPROP:manifest_type"] = manifestType
        val title = name ?: "Unknown Channel"
        return ChannelItem(title, group ?: "Uncategorized", logo ?: "", streamUrl ?: "", drmType, drmKey, headers.ifEmpty { null }, epgId ?: title)
    }

    private fun jsonHeaders(text: String): Map<String, String> {
        val json = JSONObject(text)
        return json.keys().asSequence().associateWith { json.getString(it) }
    }

    private fun showCategory(category: String) {
        currentCategory = category
        sidebar?.bindPlaylists(category, channelsByCategory[category].orEmpty().map { it.title })
    }

    private fun showCategories() {
        val categories = channelsByCategory.keys.toTypedArray()
        if (categories.isEmpty()) return
        AlertDialog.Builder(this).setTitle(R.string.btn_category)
            .setItems(categories) { _, which -> showCategory(categories[which]) }
            .show()
    }

    private fun openChannel(title: String) {
        val channel = channelsByCategory[currentCategory]?.firstOrNull { it.title == title } ?: return
        val file = PreferencesHelper.getPreferences(this, "SenTvPrefs").getString("active_playlist_file", "") ?: ""
        val playlistName = PreferencesHelper.getPreferences(this, "PlaylistMappingPrefs").getString(file, file)
        startPlayback(channel.title, channel.streamUrl, channel.drmType, channel.drmLicenseUrl, channel.epgId, playlistName, channel.headers, channel.logo)
    }

    private fun playLastWatched() {
        val last = getSharedPreferences("last_watched_prefs", MODE_PRIVATE)
        startPlayback(
            last.getString("title", "") ?: "", last.getString("streamUrl", ""), last.getString("drmType", null),
            last.getString("drmLicenseUrl", null), last.getString("epgId", null), last.getString("playlistName", null),
            last.getString("headers", null)?.let { jsonHeaders(it) }, last.getString("logo", null)
        )
    }

    private fun startPlayback(
        title: String, streamUrl: String?, drmType: String?, drmLicenseUrl: String?, epgId: String?,
        playlistName: String?, headers: Map<String, String>?, logo: String?
    ) {
        startActivity(
            Intent(this, PlaybackActivity::class.java)
                .putExtra("extra_title", title)
                .putExtra("extra_stream_url", streamUrl)
                .putExtra("extra_drm_type", drmType)
                .putExtra("extra_drm_license_url", drmLicenseUrl)
                .putExtra("extra_epg_id", epgId)
                .putExtra("extra_playlist_name", playlistName)
                .putExtra("extra_headers", headers?.let { HashMap(it) })
                .putExtra("extra_logo", logo)
        )
    }

    companion object {
        private const val TAG = "MainActivity"

        @JvmStatic
        fun getSidebar(activity: MainActivity): SidebarController? = activity.sidebar

        /** Back to the server's playlist: the same state SplashActivity clears on a Premium to Free change. */
        @JvmStatic
        fun resetToPremiumPlaylistStatic(activity: MainActivity, prefs: SharedPreferences) {
            PreferencesHelper.getPreferences(activity, "SenTvSettings").edit()
                .remove("last_selected_premium_server").remove("cached_premium_playlist").remove("cached_custom_playlist")
                .remove("cached_premium_timestamp").remove("custom_m3u_url").putString("playlist_type", "premium").apply()
            prefs.edit().remove("active_playlist_file").remove("last_selected_playlist").remove("last_selected_custom_playlist").apply()
            activity.getSharedPreferences("last_watched_prefs", MODE_PRIVATE).edit().clear().apply()
        }
    }
}
