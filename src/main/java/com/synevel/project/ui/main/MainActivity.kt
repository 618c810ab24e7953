/*
 * Runs the main screen after login. It loads the active playlist's channels, groups them by
 * category into channelsByCategory and hands one category's titles at a time to the
 * SidebarController, whose callbacks come back into openChannel, showCategories and
 * onPlaylistChanged. While the screen is resumed, a loop repeats the security and account check
 * every five minutes, and the buy flow goes from a duration choice to an invoice to a payment
 * dialog that polls its status. SenTvPrefs holds the account and playlist choice, SenTvSettings
 * holds user settings and cached playlists, and last_watched_prefs feeds the replay button. The
 * companion's static functions read and change one activity's private fields for callers outside
 * the class.
 */
package com.synevel.project.ui.main

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.core.AppInitializer
import app.core.BackgroundLoader
import app.core.DeviceInfo
import app.core.HttpClientHolder
import app.core.M3uParser
import app.core.PreferencesHelper
import app.core.SecurityChecker
import app.core.SidebarController
import app.core.UpdateManager
import app.core.YoutubeBrowserFragment
import com.google.gson.Gson
import com.synevel.project.App
import com.synevel.project.R
import com.synevel.project.data.model.ApiChannelItem
import com.synevel.project.data.model.ChannelItem
import com.synevel.project.data.model.CreatePaymentRequest
import com.synevel.project.data.model.LoginRequest
import com.synevel.project.network.ApiClient
import com.synevel.project.ui.login.LoginActivity
import com.synevel.project.ui.playback.PlaybackActivity
import com.synevel.project.utils.AssetUrlBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class MainActivity : AppCompatActivity() {

    /**
     * Null until onCreate gets past the login check; every use goes through a safe call.
     */
    private var sidebar: SidebarController? = null
    /**
     * Insertion order is the sorted group order from refreshContent, and showCategories lists the
     * keys in that order.
     */
    private val channelsByCategory = LinkedHashMap<String, List<ChannelItem>>()
    /**
     * Empty when the playlist has no channels; showCategory then binds an empty list.
     */
    private var currentCategory = ""
    /**
     * Cancelled before each new load, so a slower earlier load cannot overwrite the newer
     * playlist's channels once withContext returns.
     */
    private var loadJob: Job? = null
    /**
     * The account check in flight, kept so cancelRefreshStatic can stop it without ending the
     * refresh loop.
     */
    private var refreshJob: Job? = null
    /**
     * Lets loadGuideTextStatic skip a fetch while one is still running.
     */
    private var guideJob: Job? = null
    /**
     * The loaded guide text; it stays null until a fetch succeeds, so after a failure the next
     * activation dialog tries again.
     */
    private var guideText: String? = null
    /**
     * The activation dialog on screen, kept so a new one replaces it and a late guide fetch can
     * fill it in.
     */
    private var activationDialog: Dialog? = null
    /**
     * Set while a payment dialog is shown and cleared by that dialog's dismiss listener.
     */
    private var paymentDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A device that is not logged in registers on LoginActivity first.
        if (!PreferencesHelper.getPreferences(this, "SenTvPrefs").getBoolean("is_logged_in", false)) {
            startActivity(Intent(this, LoginActivity::class.java))
            // Calling finish() inside onCreate goes straight to onDestroy without onStart or
            // onResume, so onResume never looks up views in the layout that was not set.
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        BackgroundLoader.fetchBackgrounds(this, findViewById(R.id.main_background), true)
        // The three function references are how sidebar events reach this activity: a chosen
        // channel title, the category button and a newly chosen playlist file.
        sidebar = SidebarController(findViewById(R.id.main_root), ::openChannel, ::showCategories, ::onPlaylistChanged)
        findViewById<Button>(R.id.last_watched_button).setOnClickListener { playLastWatched() }
        // A hardware Enter sends a down and an up event; ignoring ACTION_UP searches once per
        // press, and an IME action with no event searches too. Returning true consumes every
        // action.
        findViewById<EditText>(R.id.youtube_search_input).setOnEditorActionListener { v, _, event -> if (event?.action != KeyEvent.ACTION_UP) youtubeBrowser()?.search(v.text.toString()); true }
        findViewById<Button>(R.id.youtube_refresh_button).setOnClickListener { youtubeBrowser()?.refresh() }
        findViewById<View>(R.id.premium_button).setOnClickListener { choosePaymentDuration() }
        findViewById<View>(R.id.settingsButton).setOnClickListener { showSettingsDialog() }
        // Only starts the playlist load in a coroutine, so the calls after it run before the
        // channels arrive.
        refreshContent()
        resetTopBarStatic(this)
        showPendingPopups()
        DeviceInfo.reportDevice(this)
        lifecycleScope.launch { AppInitializer.trimCaches(this@MainActivity) }
        // Shows the update dialog only when the check returned an update, and passes force through
        // unchanged.
        UpdateManager.launchUpdateCheck(this, lifecycleScope) { update, force ->
            if (update != null) UpdateManager.showUpdateDialog(this, update, force) {}
        }
        // The account is checked again on every resume and then every few minutes while resumed.
        lifecycleScope.launch {
            // Declared outside repeatOnLifecycle, so only the activity's very first pass counts as
            // first; passes after a later resume use the retry reporter.
            var first = true
            // Leaving RESUMED cancels this block and resuming starts it again, so each resume
            // checks at once and then waits a full interval.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (true) {
                    // A child job, so cancelRefreshStatic can cancel just this check. Cancelling a
                    // child does not cancel the loop; join then returns and the loop goes on to
                    // the delay.
                    refreshJob = launch { refreshAccountStatus(first) }
                    refreshJob?.join()
                    first = false
                    // STATUS_REFRESH_MS is 5 × 60 × 1000 = 300000 ms.
                    delay(STATUS_REFRESH_MS)
                }
            }
        }
    }

    /** A tier change the splash saw is told once here. */
    private fun showPendingPopups() {
        val prefs = PreferencesHelper.getPreferences(this, "SenTvPrefs")
        // Each flag is removed before its dialog is shown, so a recreated activity does not show
        // the same dialog again.
        if (prefs.getBoolean("pending_free_popup", false)) {
            prefs.edit().remove("pending_free_popup").apply()
            showInfoDialogStatic(this, "LANGGANAN BERAKHIR", "Masa aktif paket Premium Anda telah habis. Anda kini berada di paket Free.")
        }
        // Both flags can be set at once; then both dialogs open, and the Premium one is shown
        // after the Free one.
        if (prefs.getBoolean("pending_premium_popup", false)) {
            prefs.edit().remove("pending_premium_popup").apply()
            showInfoDialogStatic(this, "PAKET PREMIUM AKTIF", "Selamat! Kode ID Anda telah diaktifkan ke paket Premium.")
        }
    }

    /** The security check (a device that fails it is reported blocked), then status, login and expiry. */
    private suspend fun refreshAccountStatus(first: Boolean) = coroutineScope {
        val prefs = PreferencesHelper.getPreferences(this@MainActivity, "SenTvPrefs")
        val deviceId = PreferencesHelper.getDeviceId(this@MainActivity)
        val (status, reason) = SecurityChecker.checkSecurity(this@MainActivity)
        // The function does not return after the report; the status and login check below still
        // run.
        if (status == SecurityChecker.Status.BLOCKED) {
            // Sent as the device name, made of the manufacturer and model joined by one space.
            val model = "${Build.MANUFACTURER} ${Build.MODEL}"
            // The activity's first pass and every later pass use different block reporters.
            if (first) BlockDeviceCoroutine(deviceId, reason, model).invoke(this) else BlockDeviceRetryCoroutine(deviceId, reason, model).invoke(this)
        }
        // Falls back to the device id when no username was saved.
        val username = prefs.getString("saved_username", null) ?: deviceId
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        // Built anew on each pass from the current version name and code, with the username passed
        // as both the third and fourth argument.
        val login = LoginRequest("auto", deviceId, username, username, null, versionName, App.getVersionCode())
        accountStatusCoroutine(deviceId, login, prefs, this@MainActivity, username)
    }

    private fun choosePaymentDuration() {
        // The dialog shows these as month counts, and which indexes this array, so picking the
        // third item sends 6.
        val months = intArrayOf(1, 3, 6, 12)
        AlertDialog.Builder(this).setTitle(R.string.account_buy_premium)
            .setItems(months.map { getString(R.string.account_months, it) }.toTypedArray()) { _, which -> createPayment(months[which]) }
            .show()
    }

    private fun createPayment(duration: Int) {
        lifecycleScope.launch {
            val payment = try {
                // body() is null on a non-2xx reply, which also ends in the error toast below; a
                // thrown failure is logged and handled the same way.
                ApiClient.instance.createPayment(CreatePaymentRequest(PreferencesHelper.getDeviceId(this@MainActivity), duration)).body()
            } catch (e: Exception) {
                Log.e(TAG, "Unable to create a payment", e)
                null
            }
            val invoiceId = payment?.invoiceId
            val checkoutUrl = payment?.checkoutUrl
            // All three must hold: a status of exactly "success", an invoice id and a checkout
            // URL. Otherwise the server's message is shown when present, or a fixed text when not.
            if (payment?.status != "success" || invoiceId == null || checkoutUrl == null) {
                Toast.makeText(this@MainActivity, payment?.message ?: "Gagal membuat tagihan", Toast.LENGTH_LONG).show()
                return@launch
            }
            // A missing amount is shown as 0.
            showPaymentDialog(invoiceId, checkoutUrl, payment.amount ?: 0)
        }
    }

    /** The invoice's checkout page; its status is checked on the button and every few seconds until the dialog closes. */
    private fun showPaymentDialog(invoiceId: String, checkoutUrl: String, amount: Int) {
        val dialog = Dialog(this, R.style.CustomDialogStyle)
        dialog.setContentView(R.layout.dialog_payment)
        // Back and outside taps cannot close the dialog.
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.payment_info).text = getString(R.string.account_payment_info, invoiceId, amount)
        val webView = dialog.findViewById<WebView>(R.id.payment_web)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = ProgressHidingWebViewClient(dialog.findViewById(R.id.payment_progress))
        webView.loadUrl(checkoutUrl)
        dialog.findViewById<View>(R.id.payment_check).setOnClickListener {
            // A press checks the invoice at once with true as the last argument, while the
            // periodic check passes false.
            lifecycleScope.launch { CheckPaymentCoroutine(invoiceId, this@MainActivity, true).invoke(this) }
        }
        dialog.findViewById<View>(R.id.payment_cancel).setOnClickListener {
            lifecycleScope.launch { CancelPaymentCoroutine(invoiceId, this@MainActivity, dialog).invoke(this) }
        }
        // The first automatic check comes PAYMENT_CHECK_MS (5000 ms) after the dialog opens, not
        // at once; running in lifecycleScope, it also stops when the activity is destroyed.
        val periodicCheck = lifecycleScope.launch {
            while (true) {
                delay(PAYMENT_CHECK_MS)
                CheckPaymentCoroutine(invoiceId, this@MainActivity, false).invoke(this)
            }
        }
        // Polling stops however the dialog closes.
        dialog.setOnDismissListener {
            periodicCheck.cancel()
            // The field is cleared only while it still points at this dialog, so a newer payment
            // dialog stays reachable through getPaymentDialog.
            if (paymentDialog === dialog) paymentDialog = null
        }
        paymentDialog = dialog
        dialog.show()
    }

    /** The settings the app reads: start on boot, buffer mode, the custom M3U URL and the playlist type. */
    private fun showSettingsDialog() {
        // Settings live in SenTvSettings, apart from the account state in SenTvPrefs.
        val settings = PreferencesHelper.getPreferences(this, "SenTvSettings")
        val dialog = Dialog(this, R.style.CustomDialogStyle)
        dialog.setContentView(R.layout.dialog_settings)
        val boot = dialog.findViewById<CompoundButton>(R.id.settings_boot)
        val buffer = dialog.findViewById<CompoundButton>(R.id.settings_buffer)
        val type = dialog.findViewById<RadioGroup>(R.id.settings_playlist_type)
        val m3uUrl = dialog.findViewById<EditText>(R.id.settings_m3u_url)
        boot.isChecked = settings.getBoolean("pref_switch_boot", false)
        buffer.isChecked = settings.getBoolean("pref_switch_buffer", false)
        // Any stored value other than "custom", or no value at all, selects Premium.
        type.check(if (settings.getString("playlist_type", "premium") == "custom") R.id.settings_type_custom else R.id.settings_type_premium)
        m3uUrl.setText(settings.getString("custom_m3u_url", ""))
        dialog.findViewById<View>(R.id.settings_save).setOnClickListener {
            settings.edit()
                .putBoolean("pref_switch_boot", boot.isChecked)
                .putBoolean("pref_switch_buffer", buffer.isChecked)
                .putString("custom_m3u_url", m3uUrl.text.toString().trim())
                .putString("playlist_type", if (type.checkedRadioButtonId == R.id.settings_type_custom) "custom" else "premium")
                .apply()
            dialog.dismiss()
            // apply() has already updated the in-memory preferences, so both reloads read the
            // values just saved.
            sidebar?.loadOptions()
            refreshContent()
        }
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, so a title saved while away shows on return.
        val title = getSharedPreferences("last_watched_prefs", MODE_PRIVATE).getString("title", null)
        val button = findViewById<Button>(R.id.last_watched_button)
        // Hidden when no title is saved or the title is empty.
        button.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        button.text = getString(R.string.last_watched, title)
    }

    override fun onDestroy() {
        // sidebar is null when onCreate finished early for login, hence the safe call.
        sidebar?.cancelScope()
        super.onDestroy()
    }

    private fun onPlaylistChanged(file: String) {
        // Saved before refreshContent, which reads active_playlist_file back from the same
        // preferences.
        PreferencesHelper.getPreferences(this, "SenTvPrefs").edit().putString("active_playlist_file", file).apply()
        refreshContent()
    }

    /** Loads the active playlist's channels again and shows them. */
    fun refreshContent() {
        // An empty file name means no playlist; the list is emptied without any network call.
        val file = PreferencesHelper.getPreferences(this, "SenTvPrefs").getString("active_playlist_file", "") ?: ""
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            // loadChannels blocks on the network, so it runs on the IO dispatcher.
            val channels = if (file.isEmpty()) emptyList() else withContext(Dispatchers.IO) { loadChannels(file) }
            channelsByCategory.clear()
            // Channels are grouped by ChannelItem.group, the groups ordered with
            // CaseInsensitiveStringComparator and each group's channels with
            // ChannelTitleComparator. The LinkedHashMap keeps that order.
            channels.groupBy { it.group }.toSortedMap(CaseInsensitiveStringComparator()).forEach { (group, items) ->
                channelsByCategory[group] = items.sortedWith(ChannelTitleComparator())
            }
            // Keeps the current category after a reload if the new playlist still has it;
            // otherwise takes the first group, or an empty string when there are no channels.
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
        // Any file name starting with "Eksternal" is a custom playlist, such as "Eksternal" or
        // "Eksternal 2".
        val custom = file.startsWith("Eksternal")
        val cacheKey = if (custom) "cached_custom_playlist" else "cached_premium_playlist"
        val gson = Gson()
        try {
            // Custom entries resolve through custom_m3u_url, and server playlists use the
            // /playlist/ path built by AssetUrlBuilder.
            val url = if (custom) customPlaylistUrl(settings.getString("custom_m3u_url", "") ?: "", file)
                else AssetUrlBuilder.instance.buildUrl("/playlist/$file")
            // execute() blocks the calling thread, and use closes the response on every path.
            HttpClientHolder.INSTANCE.getClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val text = response.body?.string() ?: ""
                // A body whose first non-blank character is '[' is read as a JSON array of
                // ApiChannelItem; anything else goes to M3uParser.
                val channels: List<ChannelItem> = if (text.trimStart().startsWith("[")) {
                    gson.fromJson<List<ApiChannelItem>>(text, ApiChannelListType().type).map { it.toChannelItem() }
                } else {
                    M3uParser().parse(text.byteInputStream())
                }
                // The cache holds the converted ChannelItem list as JSON, which is what the
                // fallback reads back with ChannelListType.
                val json = gson.toJson(channels)
                val editor = settings.edit().putString(cacheKey, json)
                // Only server playlists record a timestamp and the file the cache belongs to.
                if (!custom) editor.putLong("cached_premium_timestamp", System.currentTimeMillis()).putString("last_selected_premium_server", file)
                editor.apply()
                // A second copy of the same JSON goes to playlist_cache.
                getSharedPreferences("playlist_cache", MODE_PRIVATE).edit().putString("cached_playlist_json", json).apply()
                return channels
            }
        } catch (e: Exception) {
            // Any failure above ends here, including a JSONException from a bad custom URL list or
            // an out-of-range index.
            Log.e(TAG, "Unable to load playlist $file", e)
            // A server playlist uses the cache only when it was saved for this same file: a cache
            // from playlist A with a failing request for B returns empty. Custom entries share one
            // cache whatever their number.
            if (!custom && settings.getString("last_selected_premium_server", "") != file) return emptyList()
            val cached = settings.getString(cacheKey, null) ?: return emptyList()
            return gson.fromJson(cached, ChannelListType().type)
        }
    }

    /** custom_m3u_url is one URL, or a JSON array of them: "Eksternal" is the first, "Eksternal N" the Nth. */
    private fun customPlaylistUrl(value: String, file: String): String {
        // A plain URL is used for every Eksternal entry, whatever its number.
        if (!value.startsWith("[")) return value
        // Takes the number after the prefix, minus one: "Eksternal 3" gives 2, while a bare
        // "Eksternal" or a non-number gives 0.
        val index = file.removePrefix("Eksternal").trim().toIntOrNull()?.minus(1) ?: 0
        // An index beyond the array throws JSONException, which loadChannels catches.
        return JSONArray(value).getString(index)
    }

    private fun ApiChannelItem.toChannelItem(): ChannelItem {
        // The referer, origin and user agent fields are added after the stream_headers JSON, so
        // they win on a duplicate key.
        val headers = LinkedHashMap<String, String>()
        if (!streamHeaders.isNullOrBlank()) headers.putAll(jsonHeaders(streamHeaders))
        if (!referer.isNullOrBlank()) headers["Referer"] = referer
        if (!origin.isNullOrBlank()) headers["Origin"] = origin
        if (!userAgent.isNullOrBlank()) headers["User-Agent"] = userAgent
        // The manifest type travels as a header entry under this key.
        if (!manifestType.isNullOrBlank()) headers["#KODIPROP:manifest_type"] = manifestType
        val title = name ?: "Unknown Channel"
        // Defaults: the group becomes "Uncategorized", logo and URL become empty, epgId falls back
        // to the title, and an empty header map becomes null.
        return ChannelItem(title, group ?: "Uncategorized", logo ?: "", streamUrl ?: "", drmType, drmKey, headers.ifEmpty { null }, epgId ?: title)
    }

    private fun jsonHeaders(text: String): Map<String, String> {
        val json = JSONObject(text)
        // Every key of the JSON object maps to its value as a string; malformed text throws
        // JSONException.
        return json.keys().asSequence().associateWith { json.getString(it) }
    }

    private fun showCategory(category: String) {
        currentCategory = category
        // Only titles go to the sidebar, and openChannel later finds the channel again by title.
        sidebar?.bindChannels(category, channelsByCategory[category].orEmpty().map { it.title })
    }

    private fun showCategories() {
        // YouTube is always appended as the last item, after the playlist's groups.
        val categories = channelsByCategory.keys.toTypedArray() + getString(R.string.category_youtube)
        if (categories.isEmpty()) return
        AlertDialog.Builder(this).setTitle(R.string.btn_category)
            .setItems(categories) { _, which ->
                showYoutube(which == categories.lastIndex)
                if (which < categories.lastIndex) showCategory(categories[which])
            }
            .show()
    }

    /** The last category, YouTube, shows the YouTube browser over the content area. */
    private fun showYoutube(show: Boolean) {
        findViewById<View>(R.id.youtube_panel).visibility = if (show) View.VISIBLE else View.GONE
        // The fragment is added once; later picks only make the panel visible again.
        if (show && youtubeBrowser() == null) {
            supportFragmentManager.beginTransaction().add(R.id.youtube_container, YoutubeBrowserFragment()).commit()
        }
    }

    /**
     * Null until YouTube is picked for the first time.
     */
    private fun youtubeBrowser() = supportFragmentManager.findFragmentById(R.id.youtube_container) as? YoutubeBrowserFragment

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes an open YouTube channel first.
        if (keyCode == KeyEvent.KEYCODE_BACK && youtubeBrowser()?.handleBackKey() == true) return true
        return super.onKeyDown(keyCode, event)
    }

    private fun openChannel(title: String) {
        // Searches only the current category. With duplicate titles the first one wins, and an
        // unknown title does nothing.
        val channel = channelsByCategory[currentCategory]?.firstOrNull { it.title == title } ?: return
        val file = PreferencesHelper.getPreferences(this, "SenTvPrefs").getString("active_playlist_file", "") ?: ""
        // The display name comes from PlaylistMappingPrefs keyed by file, defaulting to the file
        // name itself.
        val playlistName = PreferencesHelper.getPreferences(this, "PlaylistMappingPrefs").getString(file, file)
        startPlayback(channel.title, channel.streamUrl, channel.drmType, channel.drmLicenseUrl, channel.epgId, playlistName, channel.headers, channel.logo)
    }

    private fun playLastWatched() {
        // Replays the values saved in last_watched_prefs, where the headers are stored as JSON
        // object text.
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
        private const val STATUS_REFRESH_MS = 5 * 60 * 1000L
        private const val PAYMENT_CHECK_MS = 5000L
        /**
         * 24 × 60 × 60 × 1000 = 86400000 ms, one day.
         */
        private const val DAY_MS = 24 * 60 * 60 * 1000L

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

        /** The plan in the top bar; a blocked device is offered no payment. */
        @JvmStatic
        fun refreshPlanUi(activity: MainActivity) {
            val prefs = PreferencesHelper.getPreferences(activity, "SenTvPrefs")
            activity.findViewById<TextView>(R.id.plan_text).text =
                activity.getString(R.string.account_plan, prefs.getString("saved_account_type", null) ?: "-")
            // Only a saved_vip of exactly 0 hides the buy button; a missing value reads as -1 and
            // shows it.
            activity.findViewById<View>(R.id.premium_button).visibility = if (prefs.getInt("saved_vip", -1) == 0) View.GONE else View.VISIBLE
        }

        /** The whole top bar again from the saved account state. */
        @JvmStatic
        fun resetTopBarStatic(activity: MainActivity) {
            refreshPlanUi(activity)
            applyPlaylistExpiryStatic(activity, PreferencesHelper.getPreferences(activity, "SenTvPrefs"))
        }

        /** The playlist's end date (saved_exp_playlist) under the plan. */
        @JvmStatic
        fun applyPlaylistExpiryStatic(activity: MainActivity, prefs: SharedPreferences) {
            val exp = prefs.getString("saved_exp_playlist", "") ?: ""
            val view = activity.findViewById<TextView>(R.id.plan_expiry_text)
            view.visibility = if (exp.isEmpty()) View.GONE else View.VISIBLE
            // Picks the expired text or the active-until text by isPast; the text is set even when
            // the view is hidden.
            view.text = activity.getString(if (isPast(exp)) R.string.account_expired_on else R.string.account_active_until, exp)
        }

        /** saved_exp (yyyy-MM-dd...) is a day that has ended; no date counts as not expired. */
        @JvmStatic
        fun isSubscriptionExpiredStatic(activity: MainActivity, prefs: SharedPreferences): Boolean =
            isPast(prefs.getString("saved_exp", "") ?: "")

        private fun isPast(date: String): Boolean {
            val day = try {
                // Only the first ten characters are parsed, so any time after the date is ignored,
                // and the date becomes local midnight in the default time zone.
                SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.take(10))
            } catch (e: ParseException) {
                null
            } ?: return false
            // Past only once a full day after that midnight has gone by: yesterday's date is past,
            // while today's is not past until the next midnight.
            return day.time + DAY_MS <= System.currentTimeMillis()
        }

        @JvmStatic
        fun showInfoDialogStatic(activity: MainActivity, title: String, message: String) {
            // A null listener on OK just closes the dialog.
            AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("OK", null).show()
        }

        /** The activation dialog: the message, the device's Kode ID and the activation guide (panduan). */
        @JvmStatic
        fun showActivationDialogStatic(activity: MainActivity, title: String, message: String) {
            // Only one activation dialog stays open; an earlier one is dismissed first.
            activity.activationDialog?.dismiss()
            val dialog = Dialog(activity, R.style.CustomDialogStyle)
            dialog.setContentView(R.layout.dialog_activation)
            dialog.findViewById<TextView>(R.id.activation_title).text = title
            dialog.findViewById<TextView>(R.id.activation_message).text = message
            dialog.findViewById<TextView>(R.id.activation_device_id).text =
                activity.getString(R.string.account_device_id, PreferencesHelper.getDeviceId(activity))
            // Uses guide text already fetched; otherwise the layout's own text stays until the
            // fetch below fills it in.
            activity.guideText?.let { dialog.findViewById<TextView>(R.id.activation_guide).text = it }
            dialog.findViewById<View>(R.id.activation_close).setOnClickListener { dialog.dismiss() }
            activity.activationDialog = dialog
            dialog.show()
            // Fetches only when nothing is cached, and the result goes into whichever activation
            // dialog is open by then.
            if (activity.guideText == null) loadGuideTextStatic(activity)
        }

        @JvmStatic
        fun showPlaylistExpiredDialogStatic(activity: MainActivity) {
            showActivationDialogStatic(activity, "PLAYLIST KEDALUWARSA", "Masa aktif playlist Anda telah habis, silakan perpanjang paket.")
        }

        /** Fetches panduan.md once; an open activation dialog shows it. */
        @JvmStatic
        fun loadGuideTextStatic(activity: MainActivity) {
            // Returns early while a fetch is still running, so two never run at once.
            if (activity.guideJob?.isActive == true) return
            activity.guideJob = activity.lifecycleScope.launch {
                try {
                    val text = withContext(Dispatchers.IO) { FetchPanduanCoroutine().invoke(this) }
                    activity.guideText = text
                    activity.activationDialog?.findViewById<TextView>(R.id.activation_guide)?.text = text
                } catch (e: IOException) {
                    Log.w(TAG, "Unable to load the activation guide", e)
                }
            }
        }

        /** Stops the account status refresh in flight (a paid invoice has just made the device Premium). */
        @JvmStatic
        fun cancelRefreshStatic(activity: MainActivity) {
            // Cancels only the child job; the loop in onCreate keeps running and checks again
            // after its delay.
            activity.refreshJob?.cancel()
        }

        @JvmStatic
        fun getPaymentDialog(activity: MainActivity): Dialog? = activity.paymentDialog
    }
}
