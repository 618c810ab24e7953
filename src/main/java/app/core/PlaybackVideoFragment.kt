/*
 * Plays one queue entry and, for live channels, adds an EPG schedule, favorites and a live-TV
 * controller. Callers set the queue with setPlaybackData before the view is created. onViewCreated
 * then builds the player view and picks the current entry. It wires the favorite and EPG icons,
 * and it finishes the activity when there is no queue or the index is out of range. loadEpg
 * fetches the schedule once on an IO coroutine, fills the HUD with the first program and caches
 * every line in epgSchedule, which getEpg later lists in a picker dialog. onRightPressed instead
 * fetches the schedule again and shows it through the nested dialog job classes, while a back
 * callback is re-registered on each resume.
 */
package app.core

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.leanback.media.PlaybackGlueHost as GlueHost
import androidx.leanback.media.PlaybackTransportControlGlue as PlayerControlGlue
import androidx.leanback.media.PlayerAdapter as GluePlayerAdapter
import androidx.leanback.widget.ArrayObjectAdapter as ActionsAdapter
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.google.gson.Gson
import com.synevel.project.utils.AssetUrlBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

class PlaybackVideoFragment : AbstractPlayerServiceFragment() {

    /**
     * Holds the dialog most recently created by getEpg; each call replaces it, and the override
     * below hands that same instance to the base class.
     */
    var epgDialog: OptionPickerDialog? = null
    override val optionPickerDialog: OptionPickerDialog? get() = epgDialog
    /**
     * Created only for live entries in enableLiveTvMode, so onDismiss has nothing to show for
     * on-demand videos.
     */
    private var liveTvController: PlayerController? = null
    private var backCallback: OnBackPressedCallback? = null
    /**
     * Assigned in onViewCreated; the EPG coroutines check isInitialized before touching it because
     * they can finish before the view setup or after the fragment is removed.
     */
    private lateinit var customHud: PlayerControlsHolder
    /**
     * Lines such as "[start - stop] title", written by loadEpg on an IO thread; it stays empty
     * until a load succeeds with data.
     */
    private var epgSchedule: List<String> = emptyList()

    fun setPlaybackData(
        tracks: ArrayList<QueueEntry>,
        position: Int,
        sessionId: String,
        preferHls: Boolean
    ) {
        // The track list is copied, so later changes to the caller's list do not reach the queue;
        // without a queue set before onViewCreated, the activity is finished.
        playQueue = PlayQueue()
            .setTrackList(ArrayList(tracks))
            .setTrackIndex(position)
            .setSessionId(sessionId)
            .setHlsPreferred(preferHls)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.play_channel_video_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A YouTube video plays from the streams the browser extracted; their HLS preference goes to the queue.
        youtubeStreams = Gson().fromJson(requireArguments().getString("extra_youtube_playback_data"), StreamGroup::class.java)
        // Rebuilds the queue from its own tracks and index, keeping both but clearing the session
        // id.
        playQueue?.let { setPlaybackData(ArrayList(it.tracks), it.trackIndex, "", youtubeStreams?.hlsPreferred == true) }

        if (savedInstanceState != null) {
            // Restores the ad flag and elapsed time saved by the base class; elapsedPlayTime is
            // used just below as a fallback duration.
            isPlayingAds = savedInstanceState.getBoolean("is_playing_ads", false)
            elapsedPlayTime = savedInstanceState.getLong("elapsed_play_time", 0L)
        }

        // Initialize UI elements
        val epgImageView: ImageView? = view.findViewById(R.id.channel_epg_img)
        val favoriteView: ImageView? = view.findViewById(R.id.channel_favorite)

        val videoView = PlayerView(view.context).apply {
            id = R.id.exo_content_frame
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
        (view.findViewById<FrameLayout>(R.id.player_container) ?: view as? FrameLayout)?.addView(videoView)

        videoView.requestFocus()

        // Setup Player
        view.findViewById<FrameLayout>(R.id.player_container)?.removeAllViews()
        // When player_container exists, removeAllViews also detaches the view added just above, so
        // this addView leaves it as the container's only child; without that container, the
        // earlier addView onto the root view is the only one.
        view.findViewById<FrameLayout>(R.id.player_container)?.addView(videoView)

        customHud = setupHudController(videoView, false)

        val playbackData = playQueue
        // Covers a null queue, an empty track list and a negative or too-large index; returning
        // here skips all listener and EPG setup.
        if (playbackData == null || playbackData.trackIndex !in playbackData.tracks.indices) {
            requireActivity().finish()
            return
        }

        val videoInfo = playbackData.tracks[playbackData.trackIndex]

        // Keeps a positive stored duration; otherwise falls back to the restored elapsed time in
        // milliseconds.
        videoInfo.durationMs = videoInfo.durationMs?.takeIf { it > 0 } ?: elapsedPlayTime

        // Cleared after being used as the fallback, so the restored value is not reused elsewhere.
        elapsedPlayTime = 0L

        // The listener is installed for every entry, but clicks do something only for live ones.
        epgImageView?.setOnClickListener {
            if (videoInfo.isLive) {
                getEpg(videoInfo)
            }
        }

        handleFavoriteDisplay(videoInfo, favoriteView)
        favoriteView?.setOnClickListener {
            toggleFavorite(videoInfo, favoriteView)
        }

        if (videoInfo.isLive) {
            enableLiveTvMode(view)
            // Prefers the current channel's EPG id and falls back to the entry title, which is
            // also sent as the channel name.
            loadEpg(currentChannel?.epgId ?: videoInfo.title, videoInfo.title)
        }
    }

    private fun enableLiveTvMode(view: View) {
        // Unlocks any previous controller before it is replaced by a new one.
        liveTvController?.isLocked = false
        liveTvController = PlayerController(view.context)

        liveTvController?.setControllerHideOnTouch(true)
        // The controls hide after 3000 ms and also on touch.
        liveTvController?.setShowTimeoutMs(3000)
        liveTvController?.controllerSettings?.setFocusPosition(5)
    }

    override fun onResume() {
        super.onResume()

        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While ads play, back is consumed and does nothing.
                if (isPlayingAds) {
                    return
                }
                val playbackData = playQueue
                if (playbackData != null && playbackData.trackIndex in playbackData.tracks.indices) {
                    val videoInfo = playbackData.tracks[playbackData.trackIndex]
                    // A live channel stays open on back and only hides the system UI; every other
                    // path finishes the activity.
                    if (videoInfo.isLive) {
                        hideSystemUi(true)
                    } else if (!isPlayingAds && elapsedPlayTime > 150000L) {
                        requireActivity().finish()
                    } else {
                        requireActivity().finish()
                    }
                } else {
                    requireActivity().finish()
                }
            }
        }
        // The previous resume's callback is dropped, so only one is registered at a time.
        backCallback?.remove()
        backCallback = callback
        // Bound to viewLifecycleOwner, so the dispatcher also drops it when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        view?.postDelayed({
            // The 10 ms delay can outlast a pause or detach, so the UI is hidden only if the
            // fragment is still added and resumed.
            if (isAdded && isResumed) {
                hideSystemUi(false)
            }
        }, 10)
    }

    fun createControlGlue(playerAdapter: GluePlayerAdapter, host: GlueHost): PlayerControlGlue<GluePlayerAdapter> {
        // The returned glue shows no transport actions and is attached to the given host right
        // away.
        return object : PlayerControlGlue<GluePlayerAdapter>(requireContext(), playerAdapter) {
            init {
                setHost(host)
            }

            override fun onCreatePrimaryActions(actions: ActionsAdapter) {
                // No actions
            }

            override fun onCreateSecondaryActions(actions: ActionsAdapter) {
                // No actions
            }

            override fun onPlayCompleted() {
                super.onPlayCompleted()
                // When playback ends, the current channel is started again through playChannel.
                playChannel(currentChannel)
            }
        }
    }

    // Orders track indices: HLS (or default flag) first, then default flag, then MP4
    fun sortTrackIndices(streamGroup: PlayQueue, indices: List<Int>): List<Int> {
        // Boolean keys sort false before true. With HLS preferred, mpegurl tracks come first.
        // Otherwise the first key puts default tracks first. Ties then put non-default before
        // default, then video/mp4 before other types. Every index must be valid for tracks.
        return indices.sortedWith(
            compareBy<Int> {
                // Example without HLS preference, where tracks 0 = mp4 non-default, 1 = default, 2
                // = webm non-default: the first key puts 1 first, and the tie between 0 and 2 is
                // broken by the mp4 key, giving [1, 0, 2]. sortedWith is stable, so full ties keep
                // their input order.
                if (streamGroup.hlsPreferred) {
                    !streamGroup.tracks[it].mimeType.contains("mpegurl", true)
                } else {
                    !streamGroup.tracks[it].isDefault
                }
            }.thenBy {
                // When HLS is not preferred, tracks tied on the first key already share isDefault,
                // so this key only separates tracks in HLS mode.
                streamGroup.tracks[it].isDefault
            }.thenBy {
                !streamGroup.tracks[it].mimeType.contains("video/mp4", true)
            }
        )
    }

    suspend fun resolveSource(source: StreamSource) = withContext(Dispatchers.IO) {
        // Runs on Dispatchers.IO with a new StreamResolver for each call, using the source's own
        // HLS flag.
        StreamResolver().resolve(source.url, source.preferHls)
    }

    suspend fun resolveUrl(url: String) = withContext(Dispatchers.IO) {
        // The HLS preference comes from the current queue, and is false when there is no queue.
        StreamResolver().resolve(url, playQueue?.hlsPreferred == true)
    }

    fun loadEpg(channelId: String, channelName: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Both values are URL-encoded, so spaces and symbols in channel names cannot break
                // the query string.
                val encodedId = URLEncoder.encode(channelId, "UTF-8")
                val encodedName = URLEncoder.encode(channelName, "UTF-8")
                val url = AssetUrlBuilder.instance.buildUrl("/api/android/api_get_epg.php?id=$encodedId&name=$encodedName")
                val request = Request.Builder().url(url).build()
                val client: OkHttpClient = HttpClientHolder.INSTANCE.getClient()
                // A blocking call, allowed here only because the coroutine runs on Dispatchers.IO.
                val response: Response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    val bodyText = response.body?.string() ?: ""
                    val json = JSONObject(bodyText)
                    if (json.optString("status") == "success") {
                        val data: JSONArray? = json.optJSONArray("data")
                        if (data != null && data.length() > 0) {
                            val schedule = ArrayList<String>()
                            for (i in 0 until data.length()) {
                                val item = data.getJSONObject(i)
                                val itemTitle = item.optString("title", "Tayangan Tidak Diketahui")
                                val itemStart = item.optString("start", "")
                                val itemStop = item.optString("stop", "")
                                // Without both times the line becomes " title", with a leading
                                // space.
                                val timeRange = if (itemStart.isNotEmpty() && itemStop.isNotEmpty()) {
                                    "[$itemStart - $itemStop]"
                                } else {
                                    ""
                                }
                                schedule.add("$timeRange $itemTitle")
                            }
                            // Replaces the cache read by getEpg; it is only updated when the
                            // response has at least one entry.
                            epgSchedule = schedule

                            // The first array entry is taken as the current program. For example,
                            // start "10:00", stop "11:00", title "News" and description "Daily"
                            // give "[10:00 - 11:00] News - Daily".
                            val current = data.getJSONObject(0)
                            val title = current.optString("title", "Tayangan Tidak Diketahui")
                            val description = current.optString("description", "")
                            val start = current.optString("start", "")
                            val stop = current.optString("stop", "")
                            var timePrefix = ""
                            if (start.isNotEmpty() && stop.isNotEmpty()) {
                                timePrefix = "[$start - $stop] "
                            }
                            var programTitle = timePrefix + title
                            if (description.isNotEmpty()) {
                                programTitle = "$programTitle - $description"
                            }
                            val statusText = if (isCurrentlyLive(start, stop)) {
                                "Live Saat Ini: [$start - $stop] $title"
                            } else {
                                "Berikutnya: $start $title"
                            }
                            withContext(Dispatchers.Main) {
                                if (::customHud.isInitialized && isAdded) {
                                    customHud.setChapterTitle(programTitle)
                                    customHud.subtitleView.text = statusText
                                }
                            }
                            // Skips the fallback text below; a failed HTTP status, a non-success
                            // status or an empty data array all fall through to it.
                            return@launch
                        }
                    }
                } else {
                    response.close()
                }
                withContext(Dispatchers.Main) {
                    if (::customHud.isInitialized && isAdded) {
                        customHud.setChapterTitle("Acara: Tidak Diketahui")
                        customHud.subtitleView.text = "Live TV (Jadwal Tidak Tersedia)"
                    }
                }
            } catch (e: Exception) {
                // Network errors and JSON parse errors, including a non-JSON body, end here and
                // show the failure text instead.
                withContext(Dispatchers.Main) {
                    if (::customHud.isInitialized && isAdded) {
                        customHud.setChapterTitle("Acara: Gagal Memuat")
                        customHud.subtitleView.text = "Live TV (Gangguan API EPG)"
                    }
                }
            }
        }
    }

    fun isActiveFragment(): Boolean {
        // True only while the fragment is attached and still has a context.
        return !isDetached() && isAdded && getContext() != null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reached from the dismiss callback set in getEpg; the live controls reappear only when no
        // ad is playing.
        if (!isPlayingAds && liveTvController != null) {
            liveTvController?.show()
        }
        Log.d("EPG", "Dialog dismissed safely")
    }

    private fun handleFavoriteDisplay(videoInfo: QueueEntry, favoriteIcon: ImageView?) {
        if (videoInfo.isLive) {
            favoriteIcon?.let { icon ->
                icon.visibility = View.VISIBLE
                // Shows the icon with the favorite tint right away, before the stored state is
                // known.
                updateFavoriteUI(true, icon)

                lifecycleScope.launch {
                    val result = checkFavorite(videoInfo.title)
                    when (result) {
                        is FavoriteResult.Success -> {
                            // On success the result data is cast to Boolean, and the icon tag
                            // mirrors the state shown.
                            val isFav = (result.data as Boolean)
                            updateFavoriteUI(isFav, icon)
                            icon.tag = isFav
                        }
                        else -> {
                            // Only the tag is set here; the tint applied above is left as it is.
                            icon.tag = false
                            // Gagal memeriksa favorit, default ke "not liked"
                        }
                    }
                }
            }
        } else {
            // On-demand entries never show the favorite icon.
            favoriteIcon?.visibility = View.GONE
        }
    }

    private fun updateFavoriteUI(isFavorite: Boolean, imageView: ImageView?) {
        if (isFavorite) {
            imageView?.apply {
                visibility = View.VISIBLE
                // White marks a favorite, and darker gray marks a non-favorite; a null view is
                // ignored.
                imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
            }
        } else {
            // Stays shown, greyed, so the channel can be marked again.
            imageView?.apply {
                visibility = View.VISIBLE
                imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.darker_gray))
            }
        }
    }

    private fun getEpg(videoInfo: QueueEntry) {
        val channelName = videoInfo.title
        // A new dialog is created on each click, and its dismissal is forwarded to onDismiss.
        epgDialog = OptionPickerDialog()
        epgDialog?.setDismissCallback { epgDialog?.dialog?.let { onDismiss(it) } }
        epgDialog?.show(childFragmentManager, null)

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Reads the list cached by loadEpg; nothing is fetched here, so the dialog shows
                // whatever the last successful load produced.
                val schedule = epgSchedule
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        val items = if (schedule.isEmpty()) {
                            arrayOf("Jadwal acara tidak tersedia untuk $channelName")
                        } else {
                            schedule.toTypedArray()
                        }
                        val dialog = epgDialog?.dialog
                        // Items are filled in only while the dialog is still showing, since it may
                        // have been closed before this runs.
                        if (dialog != null && dialog.isShowing) {
                            epgDialog?.setItems("Jadwal Acara: $channelName", items)
                        }
                    }
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        val items = arrayOf("Gagal memuat jadwal $channelName")
                        val dialog = epgDialog?.dialog
                        if (dialog != null && dialog.isShowing) {
                            epgDialog?.setItems("Jadwal Acara: $channelName", items)
                        }
                    }
                }
            }
        }
    }

    /** Flips the channel's title in SenTvPrefs "favorite_channels" and returns the new state. */
    private fun toggleFavorite(videoInfo: QueueEntry, favoriteIcon: ImageView?): Boolean {
        val prefs = PreferencesHelper.getPreferences(requireContext(), "SenTvPrefs")
        val favorites = prefs.getStringSet("favorite_channels", emptySet())!!.toMutableSet()
        // If the title was stored, remove returns true, so isFav is false and add is never called;
        // if it was absent, add stores it and isFav is true. getStringSet's result is copied with
        // toMutableSet before changing it, since that set must not be changed in place.
        val isFav = !favorites.remove(videoInfo.title) && favorites.add(videoInfo.title)
        prefs.edit().putStringSet("favorite_channels", favorites).apply()
        updateFavoriteUI(isFav, favoriteIcon)
        favoriteIcon?.tag = isFav
        return isFav
    }

    /** On a live channel, right opens the schedule fetched fresh from the EPG. */
    override fun onRightPressed() {
        val data = playQueue
        val channel = currentChannel
        // Falls back to the base handler when there is no channel, no queue, an index out of range
        // (getOrNull gives null) or a non-live entry.
        if (channel == null || data?.tracks?.getOrNull(data.trackIndex)?.isLive != true) {
            super.onRightPressed()
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            // Uses the channel's EPG id if present, otherwise its title, and runs the whole
            // request on the IO coroutine.
            EpgFetchJob(channel.epgId ?: channel.title, channel.title, this@PlaybackVideoFragment).runSuspend(this)
        }
    }

    /**
     * Fetches the schedule again, independent of epgSchedule, and switches to the main thread to
     * show either the list dialog or the error dialog.
     */
    private class EpgFetchJob(val id: String, val name: String, val playback: PlaybackVideoFragment) {
        suspend fun runSuspend(scope: kotlinx.coroutines.CoroutineScope) {
            try {
                val encodedId = URLEncoder.encode(id, "UTF-8")
                val encodedName = URLEncoder.encode(name, "UTF-8")
                val url = AssetUrlBuilder.instance.buildUrl("/api/android/api_get_epg.php?id=$encodedId&name=$encodedName")
                val request = Request.Builder()
                    .url(url)
                    .build()

                // Blocking call; this job is only started from a Dispatchers.IO coroutine.
                val response = HttpClientHolder.INSTANCE.getClient().newCall(request).execute()
                val programList = arrayListOf<String>()

                if (response.isSuccessful) {
                    val responseBody = response.body?.string() ?: ""
                    val json = JSONObject(responseBody)
                    if (json.optString("status") == "success") {
                        val dataArray = json.optJSONArray("data")
                        if (dataArray != null && dataArray.length() > 0) {
                            for (i in 0 until dataArray.length()) {
                                val progObj = dataArray.getJSONObject(i)
                                val title = progObj.optString("title", "Tayangan Tidak Diketahui")
                                val start = progObj.optString("start", "")
                                val stop = progObj.optString("stop", "")
                                val timeLabel = if (start.isNotEmpty() && stop.isNotEmpty()) {
                                    "[$start - $stop]"
                                } else {
                                    ""
                                }
                                programList.add("$timeLabel $title")
                            }
                        }
                    }
                }

                // A failed status, a non-success reply or empty data still reach the list dialog
                // with an empty list; only a thrown exception leads to the error dialog.
                withContext(Dispatchers.Main) {
                    (EpgListDialogJob(playback, programList, name)).runSuspend(this)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    (EpgErrorDialogJob(playback, name)).runSuspend(this)
                }
            }
        }
    }

    private class EpgListDialogJob(val playback: PlaybackVideoFragment, val programList: List<String>, val name: String) {
        suspend fun runSuspend(scope: kotlinx.coroutines.CoroutineScope) {
            // If the fragment no longer has a context, nothing is shown. Picking an item shows a
            // toast with that line, and the close button dismisses the dialog.
            android.app.AlertDialog.Builder(this.playback.context ?: return)
                .setTitle("🗓️ Jadwal Tayang: $name")
                .setItems(programList.toTypedArray()) { dialog, which ->
                    ToastUtils.show(
                        playback.context,
                        "Dipilih: ${programList[which]}",
                        ToastUtils.Type.INFO
                    )
                }
                .setPositiveButton("Tutup") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    private class EpgErrorDialogJob(val playback: PlaybackVideoFragment, val name: String) {
        suspend fun runSuspend(scope: kotlinx.coroutines.CoroutineScope) {
            // Uses the same context check as the list dialog and shows a fixed message with a
            // single close button.
            android.app.AlertDialog.Builder(this.playback.context ?: return)
                .setTitle("🗓️ Jadwal Tayang: $name")
                .setMessage("Mohon maaf, jadwal EPG untuk kanal ini sedang tidak dapat dimuat saat ini.")
                .setPositiveButton("Tutup") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    private class DefaultFlagComparator(val comparator: Comparator<Int>, val streamGroup: PlayQueue) : Comparator<Int> {
        override fun compare(o1: Int, o2: Int): Int {
            val res = comparator.compare(o1, o2)
            if (res != 0) return res
            return compareValues(
                streamGroup.tracks[o1].isDefault,
                streamGroup.tracks[o2].isDefault
            )
        }
    }

    private class MpegUrlFirstComparator(val streamGroup: PlayQueue) : Comparator<Int> {
        override fun compare(o1: Int, o2: Int): Int {
            // False (0) comes before True (1)
            val notMpegUrl1 = !(streamGroup.tracks[o1].mimeType.contains("mpegurl", true))
            val notMpegUrl2 = !(streamGroup.tracks[o2].mimeType.contains("mpegurl", true))
            return java.lang.Boolean.compare(notMpegUrl1, notMpegUrl2)
        }
    }

    private class Mp4FirstComparator(val comparator: Comparator<Int>, val streamGroup: PlayQueue) : Comparator<Int> {
        override fun compare(o1: Int, o2: Int): Int {
            val res = comparator.compare(o1, o2)
            if (res != 0) return res
            // False (0) comes before True (1)
            val notMp41 = !(streamGroup.tracks[o1].mimeType.contains("video/mp4", true))
            val notMp42 = !(streamGroup.tracks[o2].mimeType.contains("video/mp4", true))
            return java.lang.Boolean.compare(notMp41, notMp42)
        }
    }
}
