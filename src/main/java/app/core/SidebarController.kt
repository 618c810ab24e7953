/*
 * Drives a sidebar made of a channel list (a RecyclerView fed through a leanback
 * ItemBridgeAdapter), a playlist Spinner and an optional category button. Construction wires the
 * list, starts loading playlist options and hooks up the button. loadOptions reads login and VIP
 * flags, fetches remote playlists on IO, puts external entries first, restores and persists the
 * active playlist, then attaches the selection listener one frame later. bindChannels replaces the
 * titles, keeps the previous selection when it is still present and restores focus when needed.
 * Coroutines run on a Main scope that cancelScope cancels.
 */
package app.core

import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synevel.project.utils.AssetUrlBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class SidebarController(
    private val root: View,
    private val onChannelSelected: (String) -> Unit,
    private val onCategoryClick: () -> Unit,
    private val onPlaylistChanged: (String) -> Unit
) {
    private val channelList = root.findViewById<RecyclerView>(R.id.playlist_list)
    /**
     * Nullable because the inflated layout may lack this button.
     */
    private val categoryButton: View?  = root.findViewById(R.id.btn_action)
    private val playlistSpinner = root.findViewById<Spinner>(R.id.spinner_playlist)

    /**
     * Shared with SidebarAdapter, so rows can render the selected title, and updated by both
     * clicks and bindChannels.
     */
    private val selectionState = SelectionState()
    private val adapter = SidebarAdapter(selectionState)
    /**
     * SupervisorJob keeps one failed launch from cancelling the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * The last category passed to bindChannels, shown as the spinner label while the spinner is in
     * single-label mode.
     */
    private var category = ""
    /**
     * Becomes true after the first non-empty bind, so the initial focus grab happens at most once.
     */
    private var hasLoadedItems = false

    init {
        setupRecycler()
        loadOptions()
        categoryButton?.setOnClickListener { onViewClick(it) }
    }

    /**
     * Returns quietly when there is no layout manager, and a null result from findViewByPosition is
     * also tolerated, so an early focus request does nothing.
     */
    private fun requestFocusAt(position: Int) {
        val layoutManager = channelList.layoutManager ?: return
        layoutManager.findViewByPosition(position)?.requestFocus()
    }

    private fun onViewClick(v: View) = onCategoryClick()

    fun cancelScope() = scope.cancel()

    fun loadOptions() {
        // findViewById may return null here, and later code relies on this early return.
        if (playlistSpinner == null) return
        val context = root.context
        val prefs = PreferencesHelper.getPreferences(context, "SenTvPrefs")

        val isLoggedIn = prefs.getBoolean("is_logged_in", false)
        val settingsPrefs = PreferencesHelper.getPreferences(context, "SenTvSettings")
        val playlistType = settingsPrefs.getString("playlist_type", "premium") ?: "premium"

        // Logged-out users get a disabled spinner showing the last category, or the prompt if none
        // was bound.
        if (!isLoggedIn) {
            setSpinnerLabel(category.ifEmpty { "Pilih Playlist" })
            return
        }

        // Enabled before the fetch; if no options arrive, setSpinnerLabel disables it again.
        playlistSpinner.isEnabled = true

        scope.launch {
            val remotePlaylists = withContext(Dispatchers.IO) { loadPlaylists() }
            val options = ArrayList<Playlist>()

            // Defaults to 0 here, unlike loadPlaylists, so external entries need an explicitly
            // stored status of 2.
            val vipStatus = prefs.getInt("saved_vip", 0)
            val customM3uUrl = settingsPrefs.getString("custom_m3u_url", "") ?: ""

            // A JSON array string yields one entry per element: three elements give "Eksternal",
            // "Eksternal 2" and "Eksternal 3". A malformed array or a plain URL gives a single
            // "Eksternal".
            if (!customM3uUrl.isNullOrEmpty() && vipStatus == 2) {
                if (customM3uUrl.startsWith("[")) {
                    try {
                        val array = JSONArray(customM3uUrl)
                        for (i in 0 until array.length()) {
                            val displayName = if (i == 0) "Eksternal" else "Eksternal ${i + 1}"
                            options.add(Playlist(displayName, displayName))
                        }
                    } catch (e: Exception) {
                        options.add(Playlist("Eksternal", "Eksternal"))
                    }
                } else {
                    options.add(Playlist("Eksternal", "Eksternal"))
                }
            }

            // Remote playlists follow the external ones, so index 0 is external whenever any
            // external entry exists.
            options.addAll(remotePlaylists)

            if (options.isEmpty()) {
                setSpinnerLabel(category.ifEmpty { "Pilih Playlist" })
                return@launch
            }

            val adapter = ArrayAdapter(
                root.context,
                R.layout.item_playlist_spinner,
                options
            )
            adapter.setDropDownViewResource(R.layout.item_playlist_spinner_dropdown)

            // The listener is removed before the adapter is swapped, so the programmatic selection
            // below cannot trigger a playlist change.
            playlistSpinner.onItemSelectedListener = null
            playlistSpinner.adapter = adapter

            val activePrefs = PreferencesHelper.getPreferences(root.context, "SenTvPrefs")
            val savedPlaylist = activePrefs.getString("active_playlist_file", "") ?: ""

            // Priority is the saved file, then "Eksternal" for the custom type. An empty target
            // matches no option, because loadPlaylists drops entries with empty files, so index 0
            // is chosen.
            val defaultPlaylist = if (!savedPlaylist.isEmpty()) {
                savedPlaylist
            } else if (playlistType == "custom") {
                "Eksternal"
            } else {
                ""
            }

            // "External N" and "Eksternal N" refer to the same custom playlist
            val index = options.indexOfFirst {
                // For example, a saved "External 3" matches file "Eksternal 3", because both strip
                // to "3".
                it.file == defaultPlaylist || it.name == defaultPlaylist || 
                (defaultPlaylist == "External 1" && it.file == "Eksternal") || 
                (defaultPlaylist == "Eksternal" && it.file == "External 1") || 
                (defaultPlaylist.startsWith("External ") && it.file.startsWith("Eksternal ") && defaultPlaylist.removePrefix("External ") == it.file.removePrefix("Eksternal ")) 
            }
            val selectedIndex = if (index >= 0) index else 0
            val selectedFile = options[selectedIndex].file

            playlistSpinner.setSelection(selectedIndex, false)

            // Persists and notifies only on change. On a first run with nothing saved, options[0]
            // is stored and onPlaylistChanged fires.
            if (selectedFile != savedPlaylist) {
                activePrefs.edit().putString("active_playlist_file", selectedFile).apply()
                onPlaylistChanged(selectedFile)
            }

            // Posting defers the listener until after the spinner dispatches its own pending
            // selection, so the restored selection is not reported as a user choice.
            playlistSpinner.post {
                attachListener(options, activePrefs)
            }
        }
    }

    private fun attachListener(
        options: List<Playlist>,
        activePrefs: SharedPreferences
    ) {
        // Non-null is guaranteed because loadOptions returned early when the spinner was missing.
        playlistSpinner!!.onItemSelectedListener =
            PlaylistSelectionListener(options, activePrefs, this)
    }

    /**
     * Only notifies the controller and does not write the preference, so persisting the new file
     * is left to the onPlaylistChanged callback.
     */
    internal class PlaylistSelectionListener(
        private val options: List<Playlist>,
        private val activePrefs: SharedPreferences,
        private val controller: SidebarController
    ) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val selectedFile = options[position].file
            val currentFile = activePrefs.getString("active_playlist_file", "") ?: ""

            // Re-selecting the playlist that is already stored is ignored.
            if (currentFile != selectedFile) {
                controller.onPlaylistChanged(selectedFile)
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    private fun loadPlaylists(): List<Playlist> {
        val resultList = ArrayList<Playlist>()
        try {
            val context = root.context
            val deviceId = PreferencesHelper.getDeviceId(context)

            val prefs = PreferencesHelper.getPreferences(context, "SenTvPrefs")
            // Defaults to 1 here and is sent as a header next to the device ID.
            val savedVipStatus = prefs.getInt("saved_vip", 1)

            val apiUrl = AssetUrlBuilder.instance.buildUrl("/api/android/api_get_playlists.php")
            val request = Request.Builder()
                .url(apiUrl)
                .addHeader("Device-ID", deviceId)
                .addHeader("Vip-Status", savedVipStatus.toString())
                .build()

            // use closes the response on every path, including the early return on an HTTP
            // failure.
            HttpClientHolder.INSTANCE.getClient().newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Log.w("Sidebar", "Playlist request failed with HTTP ${response.code}")
                    return resultList
                }

                val body = response.body?.string() ?: ""
                // A non-JSON or empty body throws, which is caught below and gives an empty list.
                val json = JSONObject(body)

                if (json.optString("status") == "success") {
                    val data = json.getJSONArray("data")

                    val mappingPrefs =
                        PreferencesHelper.getPreferences(context, "PlaylistMappingPrefs")
                    // Cleared and rebuilt only on a success status, so the mapping holds just the
                    // pairs from the latest response. If "data" is missing, the throw skips apply
                    // and the old mapping stays.
                    val editor = mappingPrefs.edit().clear()

                    for (i in 0 until data.length()) {
                        val obj = data.getJSONObject(i)
                        val nama = obj.optString("name", "")
                        val file = obj.optString("file_name", "")

                        // Entries missing either name or file are skipped in both the list and the
                        // mapping.
                        if (nama.isNotEmpty() && file.isNotEmpty()) {
                            resultList.add(Playlist(nama, file))
                            editor.putString(file, nama)
                        }
                    }

                    editor.apply()
                } else {
                    Log.w("Sidebar", "Playlist request returned an unsuccessful status")
                }
            }
        } catch (e: Exception) {
            Log.e("Sidebar", "Unable to load playlist options", e)
        }
        // Empty on any failure; loadOptions then shows only the external entries, or falls back to
        // the label.
        return resultList
    }

    private fun setupRecycler() {
        channelList.layoutManager = LinearLayoutManager(root.context)
        channelList.adapter = ItemBridgeAdapter(adapter).apply {
            setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
                override fun onCreate(vh: ItemBridgeAdapter.ViewHolder) {
                    // Set once per holder, but vh.item is read at click time, so recycled rows
                    // report their current title.
                    vh.itemView.setOnClickListener { view ->
                        val item = vh.item

                        if (item is String) {
                            selectionState.selected = item
                            // Every row is redrawn so both the old and the new selected row
                            // update.
                            adapter.notifyItemRangeChanged(0, adapter.size())
                            onChannelSelected(item)
                        }
                    }
                }
            })
        }
    }

    private fun scrollAndFocus(position: Int) {
        channelList.scrollToPosition(position)
        // Posted so the scrolled row has been laid out; requestFocusAt ignores a row that is still
        // absent.
        channelList.post { requestFocusAt(position) }
    }

    fun setSpinnerLabel(label: String) {
        val spinner = playlistSpinner ?: return

        // Cleared so swapping in the single-label adapter does not fire a playlist change.
        spinner.onItemSelectedListener = null

        val staticAdapter = ArrayAdapter(
            root.context,
            R.layout.item_playlist_spinner,
            listOf(label)
        )
        staticAdapter.setDropDownViewResource(R.layout.item_playlist_spinner_dropdown)
        spinner.adapter = staticAdapter
        // The disabled state is what bindChannels checks to keep the label in step with the
        // category.
        spinner.isEnabled = false
    }

    fun bindChannels(category: String, channelTitles: List<String>) {
        // Captured before clearing, because removing the items can drop focus from the list.
        val needsRefocus = channelList.hasFocus()

        this.category = category

        var activeName = selectionState.selected

        adapter.clear()
        adapter.addAll(0, channelTitles)

        // Keeps the prior selection if it is still listed, otherwise takes the first title, or
        // null for an empty list.
        if (activeName == null || !channelTitles.contains(activeName)) {
            activeName = channelTitles.firstOrNull()
        }

        selectionState.selected = activeName

        if (adapter.size() > 0) {
            adapter.notifyItemRangeChanged(0, adapter.size())
        }

        root.findViewById<TextView>(R.id.text_category_title)?.text =
            root.context.getString(R.string.txt_channel_count, channelTitles.size)

        // Only a disabled, label-mode spinner follows the category; an enabled playlist spinner is
        // left alone.
        if (playlistSpinner != null && category.length > 0 && !playlistSpinner.isEnabled) {
            setSpinnerLabel(category)
        }

        // Initial focus is only taken on the first non-empty bind and only when nothing in the
        // window already has focus.
        val needsInitialFocus = !hasLoadedItems &&
            adapter.size() > 0 &&
            root.rootView.findFocus() == null
        if (channelTitles.isNotEmpty()) hasLoadedItems = true

        if (!needsRefocus && !needsInitialFocus) return

        // indexOf gives -1 for a null or missing selection, which is coerced to row 0.
        val targetIndex = channelTitles.indexOf(selectionState.selected)
            .coerceAtLeast(0)

        // Posted so the adapter changes are laid out before scrolling and focusing.
        channelList.post { scrollAndFocus(targetIndex) }
    }
}
