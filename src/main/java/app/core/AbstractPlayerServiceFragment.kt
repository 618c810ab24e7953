/*
 * Plays either a live channel or a queue of YouTube videos inside a fragment, and routes remote
 * keys, taps and on-screen buttons to playback, zapping and dialogs. onViewCreated reads the
 * launch arguments into currentChannel and playQueue and creates the PlayerManager.
 * setupHudController must come after it, because it binds that player to the view, wires the HUD
 * and starts playChannel. Zapping moves through playQueue when it holds two or more entries;
 * otherwise it moves through the cached playlist, where a new channel relaunches PlaybackActivity.
 * Queue entries are resolved to stream URLs on a background thread and played back on the UI
 * thread.
 */
package app.core

import android.app.PictureInPictureParams
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synevel.project.data.model.ChannelItem
import com.synevel.project.ui.playback.PlaybackActivity
import org.json.JSONArray

/**
 * The player side of PlaybackVideoFragment: builds the channel (or YouTube queue) from the
 * arguments PlaybackActivity passes, plays it through PlayerManager, runs the HUD
 * (PlayerControlsHolder) and answers the remote keys, touches and dialogs PlaybackActivity routes.
 */
abstract class AbstractPlayerServiceFragment : Fragment() {

    /**
     * Built in onViewCreated: a channel gives one entry, and a YouTube queue gives one entry per
     * JSON item.
     */
    var playQueue: PlayQueue? = null
    /** The streams the browser extracted for a YouTube video (extra_youtube_playback_data); null for a channel. */
    var youtubeStreams: StreamGroup? = null
    var isPlayingAds = false
    var elapsedPlayTime = 0L
    /**
     * Replaced by playChannel; its streamUrl is the key used to find the current position in the
     * cached playlist.
     */
    var currentChannel: ChannelItem? = null
    var playerManager: PlayerManager? = null
    var hud: PlayerControlsHolder? = null
    var gestureDetector: GestureDetector? = null
    var channelListDialog: ChannelListDialog? = null
    var queueDialog: OptionPickerDialog? = null
    /**
     * Subclasses override this to expose their own picker, so that dismissDialogs can close it
     * too.
     */
    open val optionPickerDialog: OptionPickerDialog? get() = null
    /**
     * Set by the PlayerController constructor. While it is null, a tap on visible controls hides
     * them and touches are never consumed.
     */
    private var liveController: PlayerController? = null
    /**
     * Carried into the HUD subtitle and into the extras of every channel opened from the list.
     */
    private var playlistName = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was created without arguments. Every missing
        // string falls back to empty or null.
        val args = requireArguments()
        val title = args.getString("extra_title") ?: ""
        val url = args.getString("extra_stream_url") ?: ""
        @Suppress("UNCHECKED_CAST")
        val headers = args.getSerializable("extra_headers") as? Map<String, String>
        playlistName = args.getString("extra_playlist_name") ?: ""
        currentChannel = ChannelItem(title, "", args.getString("extra_logo") ?: "", url, args.getString("extra_drm_type"),
            args.getString("extra_drm_license_url"), headers, args.getString("extra_epg_id"))
        val queue = args.getString("extra_youtube_queue")
        playQueue = if (queue.isNullOrBlank()) {
            // A channel from the main screen is one live track.
            PlayQueue().setTrackList(listOf(QueueEntry(title, url, true, null)))
        } else {
            // The queue is a JSON array. Each item may spell its keys in snake_case or camelCase,
            // and the snake_case value is read first.
            val items = JSONArray(queue)
            val tracks = (0 until items.length()).map { i ->
                val item = items.getJSONObject(i)
                // Durations arrive in seconds: duration_seconds 90 becomes durationMs 90000, and
                // an item with neither key gets 0.
                QueueEntry(item.optString("title"), item.optString("url"), item.optBoolean("is_live", item.optBoolean("isLive")),
                    item.optLong("duration_seconds", item.optLong("durationSeconds")) * 1000L)
            }
            val videoUrl = args.getString("extra_youtube_video_url")
            // The starting entry is the one whose url equals extra_youtube_video_url; if none
            // matches, trackIndex is -1.
            PlayQueue().setTrackList(tracks).setTrackIndex(tracks.indexOfFirst { it.url == videoUrl })
        }
        gestureDetector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // With no PlayerController, hideOnTouch reads as null, which is not false, so a
                // tap on visible controls hides them. A tap on hidden controls shows them and
                // focuses play/pause.
                if (isControlsVisible() && liveController?.hideOnTouch != false) hideControls() else onSelectPressed()
                return true
            }
        })
        // The player is created here so that it exists before setupHudController attaches it to
        // the view.
        playerManager = PlayerManager(view.context).also { it.getOrCreatePlayer() }
    }

    override fun onDestroyView() {
        // Pending auto-hides are cancelled before the player is released, and only then is super
        // called.
        hud?.cancelAllHides()
        playerManager?.release()
        super.onDestroyView()
    }

    /** Attaches the player to the view and starts the channel; the HUD is the layout's hud_controls. */
    fun setupHudController(videoView: PlayerView, navigationEnabled: Boolean): PlayerControlsHolder {
        // playerManager is set in onViewCreated, so calling this earlier throws.
        val player = playerManager!!.getOrCreatePlayer()
        // The built-in controller is turned off; the HUD buttons wired below drive the player
        // instead.
        videoView.useController = false
        videoView.player = player
        val holder = PlayerControlsHolder(requireView().findViewById(R.id.hud_controls))
        hud = holder
        holder.setNavigationEnabled(navigationEnabled)
        holder.setTitles(currentChannel?.title, playlistName, "")
        holder.playPauseButton.setOnClickListener { handleMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) }
        holder.skipPreviousButton.setOnClickListener { zap(-1) }
        holder.skipNextButton.setOnClickListener { zap(1) }
        holder.rewindButton.setOnClickListener { handleMediaKey(KeyEvent.KEYCODE_MEDIA_REWIND) }
        holder.fastForwardButton.setOnClickListener { handleMediaKey(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) }
        holder.shuffleButton.setOnClickListener { showChannelList() }
        holder.settingsButton.setOnClickListener { showQueue() }
        holder.volumeButton.setOnClickListener { handleVolumeKey(KeyEvent.KEYCODE_VOLUME_MUTE) }
        holder.fullscreenButton.setOnClickListener {
            // zoom is true when the view is not yet zoomed, so each press flips between
            // RESIZE_MODE_ZOOM and RESIZE_MODE_FIT, and the icon follows.
            val zoom = videoView.resizeMode != AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            videoView.resizeMode = if (zoom) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT
            holder.setFullscreenIcon(zoom)
        }
        holder.pipButton.setOnClickListener { enterPictureInPicture() }
        holder.captionsButton.visibility = View.GONE
        holder.castButton.visibility = View.GONE
        // Only a YouTube queue has more than one entry to pick from.
        holder.settingsButton.visibility = if ((playQueue?.tracks?.size ?: 0) > 1) View.VISIBLE else View.GONE
        // Keeps the play/pause icon in step with the player and shows the error code name on any
        // playback error.
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                holder.setPlayState(isPlaying)
            }

            override fun onPlayerError(error: PlaybackException) {
                holder.showMessage("Gagal memutar siaran (${error.errorCodeName})")
            }
        })
        // Playback starts only once the view and the HUD are wired.
        playChannel(currentChannel)
        return holder
    }

    /** Plays a channel: a license value (URL or inline keys) makes it a DRM stream. */
    fun playChannel(channel: ChannelItem?) {
        // Does nothing when playerManager has not been created yet or when channel is null.
        val manager = playerManager ?: return
        if (channel == null) return
        // currentChannel is updated before playback starts, so zapping and the channel list
        // measure from the new channel.
        currentChannel = channel
        val license = channel.drmLicenseUrl
        val streams = youtubeStreams
        // Extracted YouTube streams take priority over DRM. A blank or null license plays the URL
        // as it is, and a null drmType is passed as an empty string.
        if (streams != null) {
            playStream(channel.streamUrl, streams)
        } else if (!license.isNullOrBlank()) {
            manager.playDrm(channel.streamUrl, license, channel.drmType ?: "", channel.headers)
        } else {
            manager.playUrl(channel.streamUrl, channel.headers)
        }
    }

    /** Plays a YouTube stream found in its extracted streams; a video-only one with an audio stream of its container. */
    fun playStream(url: String, streams: StreamGroup) {
        // The played track is matched by exact URL. When none matches, its mime type is empty, it
        // counts as not video-only and the container defaults to mp4.
        val track = streams.streams.firstOrNull { it.url == url }
        // For example, a track of type video/webm picks the first audio stream whose type contains
        // webm; any other type looks for mp4. With no match the first audio stream is used, or
        // none when the list is empty.
        val container = if (track?.mimeType?.contains("webm", true) == true) "webm" else "mp4"
        val audio = streams.audioStreams.firstOrNull { it.mimeType.contains(container, true) } ?: streams.audioStreams.firstOrNull()
        playerManager?.playYouTube(url, track?.mimeType ?: "", track?.isVideoOnly == true, audio?.url, audio?.mimeType, emptyList<Any>(), 0L, true)
    }

    fun hideSystemUi(hideControls: Boolean) {
        // Without an attached activity there is no window, so nothing happens and the controls are
        // not hidden either.
        val window = activity?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.systemBars())
        if (hideControls) hideControls()
    }

    /** Favourite channels are the titles in SenTvPrefs "favorite_channels". */
    suspend fun checkFavorite(title: String): FavoriteResult = try {
        // Reads the stored set on each call, and a missing set counts as empty. Any exception,
        // such as requireContext on a detached fragment, yields Failure instead of propagating.
        FavoriteResult.Success(PreferencesHelper.getPreferences(requireContext(), "SenTvPrefs")
            .getStringSet("favorite_channels", emptySet())!!.contains(title))
    } catch (e: Exception) {
        FavoriteResult.Failure
    }

    /**
     * Delegates the time-window check to a fresh OptionPickerDialog instance that is never shown.
     */
    fun isCurrentlyLive(start: String, stop: String): Boolean = OptionPickerDialog().checkTimeWindow(start, stop)

    /**
     * Empty hook for subclasses that react to their dialogs closing.
     */
    open fun onDismiss(dialog: DialogInterface) {
    }

    fun isControlsVisible(): Boolean = hud?.isControlsVisible() == true

    fun resetControlsHideTimer() {
        hud?.scheduleAutoHide()
    }

    fun hideControls() {
        hud?.hideControlsAnimated()
    }

    fun onSelectPressed() {
        // Without a HUD, select does nothing. Otherwise the controls appear with focus on
        // play/pause, so the remote's next press lands there.
        val holder = hud ?: return
        holder.showControls()
        holder.playPauseButton.requestFocus()
    }

    /**
     * On the remote, up steps back and down steps forward through the queue or channels; left
     * opens the channel list and right opens the queue.
     */
    fun onUpPressed() = zap(-1)

    fun onDownPressed() = zap(1)

    fun onLeftPressed() = showChannelList()

    open fun onRightPressed() = showQueue()

    fun onPictureInPictureExited() {
        // The system bars are hidden again without hiding the HUD, which is then shown.
        hideSystemUi(false)
        hud?.showControls()
    }

    /** Touches are taken away from the gesture detector while the live controls are locked. */
    fun consumeTouch(event: MotionEvent): Boolean = liveController?.isLocked == true

    fun dismissDialogs() {
        // Each dialog is dismissed only while its window is showing, so one that was never shown
        // or is already closed is skipped.
        channelListDialog?.takeIf { it.dialog?.isShowing == true }?.dismiss()
        optionPickerDialog?.takeIf { it.dialog?.isShowing == true }?.dismiss()
        queueDialog?.takeIf { it.dialog?.isShowing == true }?.dismiss()
    }

    fun handleVolumeKey(keyCode: Int) {
        // Volume up and down move the music stream one step. Any other key, including the HUD's
        // mute button, toggles mute. Flags 0 leaves out FLAG_SHOW_UI, so the system's own volume
        // panel is not shown.
        val audio = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val direction = when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> AudioManager.ADJUST_RAISE
            KeyEvent.KEYCODE_VOLUME_DOWN -> AudioManager.ADJUST_LOWER
            else -> AudioManager.ADJUST_TOGGLE_MUTE
        }
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0)
        // A muted stream reports 0, so the overlay shows empty rather than the level kept
        // underneath.
        val volume = if (audio.isStreamMute(AudioManager.STREAM_MUSIC)) 0 else audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        // The volume overlay sits in the HUD, so the HUD is shown with it.
        hud?.showControls()
        hud?.showProgressOverlay(volume, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
    }

    fun handleMediaKey(keyCode: Int) {
        // Keys are ignored until a player exists, and keys not listed below have no effect.
        val player = playerManager?.player ?: return
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> player.playWhenReady = !player.playWhenReady
            KeyEvent.KEYCODE_MEDIA_PLAY -> player.playWhenReady = true
            KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_STOP -> player.playWhenReady = false
            // Seeks move 10 seconds; rewinding from 4 s lands at 0 instead of a negative position.
            KeyEvent.KEYCODE_MEDIA_REWIND -> player.seekTo(maxOf(0L, player.currentPosition - 10_000L))
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> player.seekTo(player.currentPosition + 10_000L)
            KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_CHANNEL_DOWN, KeyEvent.KEYCODE_PAGE_DOWN -> zap(1)
            KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_CHANNEL_UP, KeyEvent.KEYCODE_PAGE_UP -> zap(-1)
        }
    }

    /** The channels of the current channel's group in the main screen's cached playlist. */
    fun playlistChannels(): List<ChannelItem> {
        // Reads the playlist the main screen cached. Without it the list is empty and zapping
        // through channels does nothing.
        val json = requireContext().getSharedPreferences("playlist_cache", Context.MODE_PRIVATE)
            .getString("cached_playlist_json", null) ?: return emptyList()
        // The TypeToken keeps the List<ChannelItem> element type, which erasure would otherwise
        // lose.
        val all: List<ChannelItem> = Gson().fromJson(json, object : TypeToken<List<ChannelItem>>() {}.type)
        // If the current channel is not in the cache, or has no group, the whole playlist is
        // returned; otherwise only the channels that share its group are returned.
        val group = all.firstOrNull { it.streamUrl == currentChannel?.streamUrl }?.group ?: return all
        return all.filter { it.group == group }
    }

    fun showChannelList() {
        val channels = playlistChannels()
        if (channels.isEmpty()) return
        val dialog = ChannelListDialog()
        dialog.channels = channels
        // indexOfFirst gives -1 when the current channel is absent, and the dialog treats that as
        // no selection.
        dialog.selectedIndex = channels.indexOfFirst { it.streamUrl == currentChannel?.streamUrl }
        dialog.onChannelSelected = { openChannel(it) }
        // The reference is kept so that dismissDialogs can close it later.
        channelListDialog = dialog
        dialog.show(childFragmentManager, "channel_list")
    }

    fun showQueue() {
        val data = playQueue ?: return
        // At least two entries are needed, which matches when the settings button is shown.
        if (data.tracks.size < 2) return
        val dialog = OptionPickerDialog.Factory().create("Antrian Putar", data.tracks.map { it.title }.toTypedArray(),
            data.trackIndex, 48, false, 0.6f) { index: Int -> playQueueEntry(index) }
        queueDialog = dialog
        dialog.show(childFragmentManager, "queue")
    }

    /** Up and down the channel list (live) or the queue (YouTube), wrapping at both ends. */
    fun zap(step: Int) {
        val data = playQueue
        // A queue of two or more entries takes precedence over the playlist. Kotlin's mod keeps
        // the result non-negative: with 5 entries, index 4 plus 1 wraps to 0, and index 0 minus 1
        // wraps to 4.
        if (data != null && data.tracks.size > 1) {
            playQueueEntry((data.trackIndex + step).mod(data.tracks.size))
            return
        }
        val channels = playlistChannels()
        if (channels.isEmpty()) return
        // An absent current channel gives -1, so a step of 1 opens the first channel.
        val index = channels.indexOfFirst { it.streamUrl == currentChannel?.streamUrl }
        openChannel(channels[(index + step).mod(channels.size)])
    }

    /** A channel from the list opens PlaybackActivity again with the main screen's extras. */
    fun openChannel(channel: ChannelItem) {
        // Does nothing when detached. No YouTube queue extra is passed, so the new screen builds a
        // single live entry from these extras.
        val activity = activity ?: return
        // Headers are copied into a HashMap because putExtra needs a Serializable value, and the
        // Map interface is not one.
        activity.startActivity(Intent(activity, PlaybackActivity::class.java)
            .putExtra("extra_title", channel.title)
            .putExtra("extra_stream_url", channel.streamUrl)
            .putExtra("extra_drm_type", channel.drmType)
            .putExtra("extra_drm_license_url", channel.drmLicenseUrl)
            .putExtra("extra_epg_id", channel.epgId)
            .putExtra("extra_playlist_name", playlistName)
            .putExtra("extra_headers", channel.headers?.let { HashMap(it) })
            .putExtra("extra_logo", channel.logo))
        // The current activity finishes, so channel changes do not pile up on the back stack.
        activity.finish()
    }

    /** Plays another queue entry: the extractor resolves its page URL to a stream first. */
    fun playQueueEntry(index: Int) {
        // An index outside the queue is ignored. The index and title change at once, before the
        // stream is known.
        val data = playQueue ?: return
        val track = data.tracks.getOrNull(index) ?: return
        data.setTrackIndex(index)
        hud?.setTitles(track.title, playlistName, "")
        // Extraction runs on a plain background thread, and any exception becomes a null URL.
        Thread {
            val resolver = StreamResolver()
            val url = try { resolver.resolve(track.url, data.hlsPreferred) } catch (e: Exception) { null }
            // The result is posted to the UI thread and dropped when there is no activity or the
            // fragment is no longer added, since the player may have been released by
            // onDestroyView.
            activity?.runOnUiThread {
                if (isAdded) {
                    // resolver.streams is read only after a non-null URL, which means resolve
                    // assigned it.
                    if (url != null) playStream(url, resolver.streams) else hud?.showMessage(getString(R.string.youtube_play_failed))
                }
            }
        }.start()
    }

    fun enterPictureInPicture() {
        // Picture-in-picture needs API 26; on older versions the button does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        }
    }

    /** The live controls' settings: hidden after a timeout, hidden by a tap, focus on one control. */
    inner class PlayerController(context: Context) {
        /**
         * Read by consumeTouch: while this is true, every touch is consumed before it reaches the
         * gesture detector.
         */
        var isLocked = false
        var hideOnTouch = false
        private var showTimeoutMs = 3000L
        /**
         * Returns this same controller.
         */
        val controllerSettings: PlayerController? get() = this
        private var focusPosition = 0

        init {
            // Constructing a controller registers it with the outer fragment, and the newest one
            // replaces any earlier one.
            liveController = this
        }

        fun setControllerHideOnTouch(hide: Boolean) {
            hideOnTouch = hide
        }

        /**
         * The timeout is given in milliseconds; the default is 3000.
         */
        fun setShowTimeoutMs(timeoutMs: Int) {
            showTimeoutMs = timeoutMs.toLong()
        }

        fun setFocusPosition(position: Int) {
            focusPosition = position
        }

        fun show() {
            val holder = hud ?: return
            // Any pending auto-hide is removed and reposted, so the controls stay for
            // showTimeoutMs counted from this call.
            holder.showControls()
            holder.handler.removeCallbacks(holder.autoHideTask)
            holder.handler.postDelayed(holder.autoHideTask, showTimeoutMs)
            val buttons = listOf(holder.skipPreviousButton, holder.skipNextButton, holder.rewindButton, holder.playPauseButton,
                holder.fastForwardButton, holder.shuffleButton)
            // focusPosition indexes this list, so 3 is play/pause. An index out of range or a
            // hidden button leaves focus where it was.
            buttons.getOrNull(focusPosition)?.takeIf { it.visibility == View.VISIBLE }?.requestFocus()
        }
    }

    /**
     * Success carries the looked-up value, which checkFavorite fills with whether the title is a
     * favourite.
     */
    sealed class FavoriteResult {
        class Success(val data: Any?) : FavoriteResult()
        object Failure : FavoriteResult()
    }

    /** One entry of what is played: a live channel, or a video of the YouTube queue. */
    class QueueEntry(
        val title: String,
        val url: String,
        val isLive: Boolean,
        var durationMs: Long?,
        val mimeType: String = "",
        val isDefault: Boolean = false
    )

    /** The entries played in turn and the one playing now. */
    class PlayQueue {
        /**
         * The setters return this PlayQueue so that calls chain, as in onViewCreated.
         * setTrackIndex stores any value, including -1.
         */
        private var trackList: List<QueueEntry> = emptyList()
        private var index = 0
        private var session = ""
        /**
         * Read by playQueueEntry through hlsPreferred; it stays false unless setHlsPreferred is
         * called.
         */
        private var preferHls = false
        val tracks: List<QueueEntry> get() = trackList
        val trackIndex: Int get() = index
        val hlsPreferred: Boolean get() = preferHls

        fun setTrackList(list: List<QueueEntry>) = apply { trackList = list }
        fun setTrackIndex(position: Int) = apply { index = position }
        fun setSessionId(id: String) = apply { session = id }
        fun setHlsPreferred(hls: Boolean) = apply { preferHls = hls }
    }

    class StreamSource(val url: String, val preferHls: Boolean)

    /** Resolves a YouTube page URL to the stream the browser would pick from what the extractor finds there (HLS first when preferred). */
    class StreamResolver {
        lateinit var streams: StreamGroup

        /**
         * streams is assigned before a stream is picked, so it is set even when no playable pair
         * exists. Extractor exceptions propagate and leave it unset.
         */
        fun resolve(url: String, preferHls: Boolean): String {
            streams = YoutubeRepository().extractStreams(url, preferHls)
            return YoutubeBrowserFragment.pickBestStream(streams)?.url ?: throw IllegalStateException("No supported YouTube video/audio combination.")
        }
    }
}
