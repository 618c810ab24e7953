/*
 * Shows one video channel as a header (avatar, subscriber count and a collapsible description), a
 * row of tab buttons and a paged grid of videos. onViewCreated builds the grid and calls
 * loadChannel, which fills the header, creates the tabs and loads the first one. Tab clicks call
 * loadTab, scrolling near the end calls loadNextPage, and a grid click runs launchPlayback, which
 * extracts streams and starts PlaybackActivity. All of these keep their coroutine in the one
 * loadJob field, so each new start replaces the last, and a finally block only resets shared UI
 * state while its job is still the current one. Header collapse runs through collapseFraction:
 * setDescriptionCollapsed animates it and updateHeaderSize applies each frame.
 */
package app.core

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.synevel.project.ui.playback.PlaybackActivity
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.schabi.newpipe.extractor.Page as NextPageToken

class YoutubeChannelFragment : Fragment() {

    companion object {
        /**
         * Both values go into the arguments bundle, and onViewCreated reads them back with
         * requireArguments, so a fragment built without this factory fails there.
         */
        fun newInstance(channelName: String, channelUrl: String): YoutubeChannelFragment {
            val fragment = YoutubeChannelFragment()
            val args = Bundle()
            args.putString("channel_name", channelName)
            args.putString("channel_url", channelUrl)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var statusText: TextView
    private lateinit var tabsContainer: LinearLayout
    private lateinit var channelHeader: LinearLayout
    private lateinit var channelAvatar: ImageView
    private lateinit var channelDescription: TextView
    private lateinit var adapter: EpisodeListAdapter
    /**
     * Set by bindChannel when the description has non-blank text; while false, updateHeaderSize
     * leaves the description view alone.
     */
    private var hasDescription = false
    /**
     * Holds the target of the last setDescriptionCollapsed call, so the repeated calls from every
     * scroll event return early.
     */
    private var descriptionCollapsed = false
    /**
     * Runs from 0 to 1 and is written on every animation frame, so a reversed animation starts
     * from wherever the previous one stopped.
     */
    private var collapseFraction = 0f
    /**
     * Full wrapped height of the description in pixels; updateHeaderSize shows it scaled by 1 -
     * collapseFraction.
     */
    private var descriptionHeight = 0
    private var animator: ValueAnimator? = null
    /**
     * One slot shared by channel, tab, page and playback work; each starter overwrites it and
     * cancels or outlives the previous job.
     */
    private var loadJob: Job? = null
    private val repository = YoutubeRepository()
    /**
     * Null means there is no more paging, either because the tab has ended or because the 100-item
     * cap was reached.
     */
    private var nextPageToken: NextPageToken? = null
    private var selectedTab: TextView? = null
    /**
     * True while a tab or page request runs, which keeps scroll events from starting a second page
     * load.
     */
    private var loadingMore = false
    /**
     * Grid position focused when a linked channel was opened; restoreFocus returns to it when the
     * user comes back.
     */
    private var focusedPosition = RecyclerView.NO_POSITION

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.fragmentYoutubeChannel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(ResourceIds2.recyclerView)
        progressBar = view.findViewById(ResourceIds2.progressBar)
        statusText = view.findViewById(ResourceIds2.statusText)
        tabsContainer = view.findViewById(ResourceIds2.tabsContainer)
        channelHeader = view.findViewById(ResourceIds2.channelHeader)
        channelAvatar = view.findViewById(ResourceIds2.channelAvatar)
        channelDescription = view.findViewById(ResourceIds2.channelDescription)

        val title: TextView = view.findViewById(ResourceIds2.channelName)
        title.text = requireArguments().getString("channel_name").orEmpty()

        val back: TextView = view.findViewById(ResourceIds2.backButton)
        // Returning true for both key actions consumes DPAD_DOWN so the system does not move focus
        // on its own; the first tab is preferred, and the grid is used when no tab exists yet.
        back.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        tabsContainer.getChildAt(0)?.requestFocus() ?: focusRecycler()
                    }
                    true
                }
                else -> false
            }
        }
        back.setOnClickListener { parentFragmentManager.popBackStack() }

        // Columns come from screen width in dp at 140 dp each, capped at 4; for example 960 px at
        // density 1.5 is 640 dp, 640 / 140 = 4.57, which gives 4 columns.
        val displayMetrics = resources.displayMetrics
        val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
        val columns = minOf(((screenWidthDp / 140f).toInt()), 4)
        adapter = EpisodeListAdapter(
            { launchPlayback(it) },
            { name, url -> openChannelOnParent(name, url) },
            columns,
            { getSelectedTabId() }
        )
        recyclerView.layoutManager = GridLayoutManager(requireContext(), columns)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val grid = recyclerView.layoutManager as? GridLayoutManager ?: return
                // Any downward scroll collapses the header; it only expands again when an upward
                // scroll reaches the very top.
                if (dy > 0) {
                    setDescriptionCollapsed(true)
                } else if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                    setDescriptionCollapsed(false)
                }
                // Prefetch threshold is two rows before the end; with 4 columns and 40 items, the
                // next page is requested once position 32 becomes visible.
                if (dy <= 0 || loadingMore || nextPageToken == null) return
                val lastVisible = grid.findLastVisibleItemPosition()
                if (lastVisible >= adapter.itemCount - columns * 2) loadNextPage()
            }
        })

        // Posted so focus is requested after the first layout pass; isAdded skips it if the
        // fragment was removed in between.
        back.post { if (isAdded) back.requestFocus() }
        loadChannel(requireArguments().getString("channel_url").orEmpty())
    }

    override fun onDestroyView() {
        // Stops the header animation so its update listener does not resize views after they are
        // torn down.
        animator?.cancel()
        animator = null
        loadJob?.cancel()
        // Cancels the repository's in-flight HTTP calls when the view goes away; the repository
        // itself lives as long as the fragment.
        repository.cancelRequests()
        super.onDestroyView()
    }

    private fun openChannelOnParent(channelName: String, channelUrl: String) {
        // Saves the adapter position of the focused grid item before navigating away, so
        // restoreFocus can bring the user back to it.
        activity?.currentFocus?.let { focus ->
            recyclerView.findContainingViewHolder(focus)?.bindingAdapterPosition
                ?.takeIf { it != RecyclerView.NO_POSITION }
                ?.let { focusedPosition = it }
        }
        (parentFragment as? YoutubeBrowserFragment)?.openChannel(channelName, channelUrl)
    }

    private fun launchPlayback(video: YoutubeVideoResult) {
        // Shares loadJob with page loading, so starting playback cancels any tab or page request
        // in flight, and releases paging that the cancelled request held.
        loadJob?.cancel()
        loadingMore = false
        repository.cancelRequests()
        progressBar.visibility = View.VISIBLE
        loadJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // Keeps this coroutine's own Job so finally can tell whether loadJob has since been
            // replaced by a newer call.
            val job = coroutineContext[Job]
            try {
                // Extraction runs on the IO dispatcher. The filter keeps playable streams and lets
                // video-only ones through only when hasMatchingAudio finds a partner. compareBy
                // sorts false before true, so a muxed mp4 (keys false-ish: not mpegurl=true,
                // videoOnly=false, not mp4=false) ranks below any mpegurl stream but above a
                // video-only mp4.
                val playbackData = withContext(Dispatchers.IO) {
                    repository.extractStreams(video.url, video.isLive)
                }
                // Prefer HLS, then streams with their own audio, then MP4.
                val bestStream = playbackData.streams
                    .filter { stream ->
                        stream.isPlayable && (!stream.isVideoOnly || hasMatchingAudio(stream, playbackData.audioStreams))
                    }
                    .sortedWith(compareBy({ !it.mimeType.contains("mpegurl", true) }, { it.isVideoOnly }, { !it.mimeType.contains("video/mp4", true) }))
                    .firstOrNull()
                    ?: throw IllegalStateException("No supported YouTube video/audio combination.")
                // The queue and the full playback data go to the activity as Gson JSON strings.
                val intent = Intent(requireContext(), PlaybackActivity::class.java).apply {
                    putExtra("extra_title", video.title)
                    putExtra("extra_stream_url", bestStream.url)
                    putExtra("extra_youtube_video_url", video.url)
                    putExtra("extra_youtube_queue", Gson().toJson(buildQueue(video)))
                    putExtra("extra_playlist_name", getString(YoutubeChannelStrings.youtubeLabel))
                    putExtra("extra_logo", video.thumbnailUrl)
                    putExtra("extra_youtube_playback_data", Gson().toJson(playbackData))
                }
                startActivity(intent)
            } catch (e: CancellationException) {
                // java.util.concurrent.CancellationException is the type coroutine cancellation
                // throws, so it is rethrown here instead of showing the failure toast.
                throw e
            } catch (e: Exception) {
                if (isAdded) {
                    Toast.makeText(requireContext(), YoutubeChannelStrings.youtubeVideoExtractFailed, Toast.LENGTH_LONG).show()
                }
                Log.w("YoutubeChannel", "Failed to extract YouTube channel video ${video.url}", e)
            } finally {
                // If a newer job started in the meantime, it owns the spinner, so it is left
                // visible.
                if (loadJob === job) progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * The queue is the first 50 loaded items. If the clicked video is outside them, the last entry
     * is dropped and the video is appended, so the queue never exceeds 50. With 80 items loaded
     * and item 60 clicked, the queue is items 0 to 48 plus that video.
     */
    private fun buildQueue(video: YoutubeVideoResult): MutableList<YoutubeVideoResult> {
        val queue = adapter.snapshotItems().take(50).toMutableList()
        if (queue.any { it.url == video.url }) return queue
        if (queue.size == 50) queue.removeAt(queue.lastIndex)
        queue.add(video)
        return queue
    }

    /**
     * A webm video needs a webm audio track and an mp4 video needs an mp4 one; for any other
     * container, any audio stream counts as a match.
     */
    private fun hasMatchingAudio(stream: MediaTrack, audioStreams: List<StreamOption>): Boolean {
        val container = when {
            stream.mimeType.contains("webm", true) -> "webm"
            stream.mimeType.contains("mp4", true) -> "mp4"
            else -> return audioStreams.isNotEmpty()
        }
        return audioStreams.any { it.mimeType.contains(container, true) }
    }

    /**
     * NO_POSITION (-1), or a position beyond a list that has since shrunk, falls back to the back
     * button. Otherwise the grid scrolls first and focus is posted, so the item view exists after
     * layout.
     */
    fun restoreFocus() {
        val position = focusedPosition
        if (position !in 0 until adapter.itemCount) {
            view?.findViewById<View>(ResourceIds2.backButton)?.requestFocus()
            return
        }
        recyclerView.visibility = View.VISIBLE
        recyclerView.scrollToPosition(position)
        recyclerView.post { focusItemAt(position) }
    }

    fun setDescriptionCollapsed(collapsed: Boolean) {
        if (descriptionCollapsed == collapsed) return
        descriptionCollapsed = collapsed
        animator?.cancel()
        // Before expanding from fully collapsed, the view is set to visible with height 0, so it
        // grows from nothing instead of showing at full height for one frame.
        if (!descriptionCollapsed && hasDescription) {
            channelDescription.visibility = View.VISIBLE
            if (collapseFraction >= 1f) {
                channelDescription.layoutParams = channelDescription.layoutParams.apply { height = 0 }
            }
        }
        val target = if (descriptionCollapsed) 1f else 0f
        // Starts from the current collapseFraction, not from the opposite end, so an interrupted
        // animation reverses smoothly over 220 ms.
        animator = ValueAnimator.ofFloat(collapseFraction, target).apply {
            duration = 220L
            interpolator = DecelerateInterpolator()
            addUpdateListener { updateHeaderSize(it.animatedValue as Float) }
            start()
        }
    }

    private fun showStatusMessage(message: String) {
        recyclerView.visibility = View.GONE
        statusText.text = message
        statusText.visibility = View.VISIBLE
    }

    private fun styleTab(textView: TextView, active: Boolean) {
        textView.setTextColor(if (active) 0xFF10151B.toInt() else Color.WHITE)
        textView.setBackgroundResource(if (active) TabBackgrounds.tabBackgroundActive else TabBackgrounds.tabBackgroundInactive)
    }

    /**
     * The adapter gets this as a lambda, so it reads the tab selected at call time; before any tab
     * exists it yields the back button's id.
     */
    private fun getSelectedTabId(): Int {
        return selectedTab?.id ?: ResourceIds2.backButton
    }

    private fun focusItemAt(position: Int) {
        recyclerView.layoutManager?.findViewByPosition(position)?.requestFocus()
    }

    private fun focusFirstItem() {
        recyclerView.layoutManager?.findViewByPosition(0)?.requestFocus()
    }

    private fun focusRecycler() {
        // Does nothing before the adapter exists or when the grid is empty. Otherwise it scrolls
        // to the top and posts the focus request, because item 0 has no view until layout runs.
        if (!::adapter.isInitialized || adapter.itemCount == 0) return
        recyclerView.visibility = View.VISIBLE
        recyclerView.scrollToPosition(0)
        recyclerView.post { focusFirstItem() }
    }

    private fun requestFocusIfAttached(view: TextView) {
        if (isAdded) view.requestFocus()
    }

    /**
     * Runs from a post after bindChannel, once widths are known; if the header is already
     * collapsed, fraction 1 is reapplied so the newly measured text stays hidden.
     */
    private fun updateDescriptionHeight() {
        if (!isAdded || view == null) return
        descriptionHeight = measureDescriptionHeight()
        if (descriptionCollapsed) updateHeaderSize(1f)
    }

    /**
     * Clamps the fraction, then moves the avatar size and vertical padding linearly between two
     * dimension resources. The description height and alpha scale by 1 - fraction: a 120 px
     * description at 0.25 becomes 90 px and alpha 0.75, and at 0 px it goes GONE.
     */
    private fun updateHeaderSize(fraction: Float) {
        collapseFraction = fraction.coerceIn(0f, 1f)
        val avatarExpanded = resources.getDimensionPixelSize(DimenIds.channelAvatarExpanded)
        val avatarCollapsed = resources.getDimensionPixelSize(DimenIds.channelAvatarCollapsed)
        val avatarSize = (avatarCollapsed + (avatarExpanded - avatarCollapsed) * collapseFraction).toInt()
        channelAvatar.layoutParams = channelAvatar.layoutParams.apply {
            width = avatarSize
            height = avatarSize
        }
        val padExpanded = resources.getDimensionPixelSize(DimenIds.channelHeaderPaddingExpanded)
        val padCollapsed = resources.getDimensionPixelSize(DimenIds.channelHeaderPaddingCollapsed)
        val padding = (padCollapsed + (padExpanded - padCollapsed) * collapseFraction).toInt()
        channelHeader.setPadding(
            channelHeader.paddingLeft,
            padding,
            channelHeader.paddingRight,
            padding
        )
        if (hasDescription) {
            val height = (descriptionHeight * (1f - collapseFraction)).toInt()
            channelDescription.visibility = if (height > 0) View.VISIBLE else View.GONE
            channelDescription.alpha = 1f - collapseFraction
            channelDescription.layoutParams = channelDescription.layoutParams.apply { this.height = height }
        }
    }

    /**
     * A negative subscriberCount shows the generic label instead of a number. The description
     * height is reset to WRAP_CONTENT so the deferred measurement sees the full text.
     */
    private fun bindChannel(channel: ChannelMeta) {
        view?.findViewById<TextView>(ResourceIds2.channelName)?.text = channel.name
        view?.findViewById<TextView>(ResourceIds2.channelSubscribers)?.text = if (channel.subscriberCount >= 0L) {
            getString(YoutubeChannelStrings.youtubeSubscriberCount, NumberFormat.getNumberInstance(Locale.getDefault()).format(channel.subscriberCount))
        } else {
            getString(YoutubeChannelStrings.youtubeLabel)
        }
        hasDescription = !channel.description.isNullOrBlank()
        channelDescription.text = channel.description
        channelDescription.visibility = if (hasDescription) View.VISIBLE else View.GONE
        channelDescription.alpha = 1f
        channelDescription.layoutParams = channelDescription.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        channelDescription.post { updateDescriptionHeight() }
        Glide.with(channelAvatar).load(channel.avatarUrl).centerCrop().into(channelAvatar)
    }

    /**
     * Uses the view's own width, or the header's inner width if the view is not laid out yet; with
     * neither it returns the current height. Measuring at an exact width with unspecified height
     * gives the full wrapped height, even while layoutParams hold it shrunk.
     */
    private fun measureDescriptionHeight(): Int {
        val textWidth = channelDescription.width.takeIf { it > 0 }
            ?: (channelHeader.width - channelHeader.paddingLeft - channelHeader.paddingRight)
        if (textWidth <= 0) return channelDescription.height
        channelDescription.measure(
            View.MeasureSpec.makeMeasureSpec(textWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return channelDescription.measuredHeight
    }

    /**
     * Padding is in raw pixels, while the end margin converts 8 dp by density. A click restyles
     * the previous tab as inactive, marks this one and reloads; DPAD_DOWN is consumed and sends
     * focus into the grid.
     */
    private fun createTabView(index: Int, label: String, active: Boolean): TextView {
        return TextView(requireContext()).apply {
            id = View.generateViewId()
            text = label
            textSize = 14f
            isFocusable = true
            isClickable = true
            nextFocusUpId = ResourceIds2.backButton
            setPadding(18, 12, 18, 12)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = (8 * resources.displayMetrics.density).toInt() }
            styleTab(this, active)
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.action == KeyEvent.ACTION_DOWN) focusRecycler()
                    true
                } else false
            }
            setOnClickListener {
                selectedTab?.let { styleTab(it, false) }
                selectedTab = this
                styleTab(this, true)
                loadTab(index)
            }
        }
    }

    /**
     * Tabs are added in order with the first styled active and recorded as selectedTab; a channel
     * without tabs shows a status message instead of a grid.
     */
    private fun loadChannel(url: String) {
        progressBar.visibility = View.VISIBLE
        loadJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val job = coroutineContext[Job]
            try {
                val page = withContext(Dispatchers.IO) { repository.loadChannel(url) }
                if (!isAdded) return@launch
                bindChannel(page.channel)
                page.tabs.forEachIndexed { index, tab ->
                    val tabView = createTabView(tab.id, tab.title, index == 0)
                    tabsContainer.addView(tabView)
                    if (index == 0) selectedTab = tabView
                }
                page.tabs.firstOrNull()?.let { loadTab(it.id) }
                    ?: showStatusMessage(getString(YoutubeChannelStrings.youtubeChannelNoTabs))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (isAdded) showStatusMessage(getString(YoutubeChannelStrings.youtubeChannelLoadFailed))
                Log.w("YoutubeChannel", "Failed to load YouTube channel $url", e)
            } finally {
                if (loadJob === job) progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Cancels any earlier work and clears paging state before the request. loadingMore stays true
     * until this job finishes, so scrolling cannot page a half-replaced list.
     */
    private fun loadTab(index: Int) {
        loadJob?.cancel()
        repository.cancelRequests()
        setDescriptionCollapsed(false)
        nextPageToken = null
        loadingMore = true
        adapter.replaceItems(emptyList())
        recyclerView.visibility = View.GONE
        statusText.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        loadJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val job = coroutineContext[Job]
            try {
                val page = withContext(Dispatchers.IO) { repository.loadChannelTab(index) }
                if (!isAdded) return@launch
                nextPageToken = page.nextPage
                // At most 100 items are kept; if a page brings 120, 100 are shown and the token is
                // cleared, so paging stops at the cap.
                adapter.replaceItems(page.items.take(100))
                if (page.items.size > 100) nextPageToken = null
                recyclerView.visibility = if (page.items.isEmpty()) View.GONE else View.VISIBLE
                if (page.items.isEmpty()) showStatusMessage(getString(YoutubeChannelStrings.youtubeChannelEmpty))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (isAdded) showStatusMessage(getString(YoutubeChannelStrings.youtubeChannelVideosFailed))
                Log.w("YoutubeChannel", "Failed to load YouTube channel tab $index", e)
            } finally {
                if (loadJob === job) {
                    loadingMore = false
                    progressBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Appends only what fits under 100 items. The next token is kept only when the whole page fit
     * and the count is still below 100. From 60 items, a 30-item page keeps paging at 90; from 90
     * items, it appends 10 and stops.
     */
    private fun loadNextPage() {
        val token = nextPageToken ?: return
        loadingMore = true
        loadJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val job = coroutineContext[Job]
            try {
                val page = withContext(Dispatchers.IO) { repository.loadNextPage(token) }
                val remaining = 100 - adapter.itemCount
                val appended = page.items.take(remaining)
                adapter.appendItems(appended)
                nextPageToken = null
                if (appended.size >= page.items.size && adapter.itemCount < 100) {
                    nextPageToken = page.nextPage
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (isAdded) Toast.makeText(requireContext(), YoutubeChannelStrings.youtubeChannelVideosFailed, Toast.LENGTH_SHORT).show()
                Log.w("YoutubeChannel", "Failed to load next YouTube channel page", e)
            } finally {
                // launchPlayback clears loadingMore itself when it replaces this job, so only the
                // still-current job resets the flag here.
                if (loadJob === job) loadingMore = false
            }
        }
    }
}
