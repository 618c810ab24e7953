/*
 * Shows a focusable grid of videos for a chosen category or search query, fetches them off the
 * main thread and starts playback in PlaybackActivity. Category views call loadCategory, while
 * search and refresh call loadFeed, which first shows any YoutubeFeedCache entry and then replaces
 * it with a fresh page from YoutubeRepository unless the cache is still fresh. A scroll listener
 * calls loadNextPage until the grid holds 24 items. Feed loads, paging and playback share loadJob,
 * loadingMore and the spinner, and each coroutine resets them in its finally only while loadJob
 * still points to it. Opening a channel pushes a YoutubeChannelFragment onto the child back stack,
 * and back-stack listeners swap the channel and browse views and restore the saved grid focus when
 * the stack empties.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.synevel.project.ui.playback.PlaybackActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.schabi.newpipe.extractor.Page as NextPageToken

/**
 * The lateinit views and the adapter are bound in onViewCreated, so they can only be used between
 * that call and onDestroyView.
 */
class YoutubeBrowserFragment : Fragment(R.layout.fragment_youtube_browser) {
    private val repository = YoutubeRepository()
    private lateinit var feedCache: YoutubeFeedCache
    private lateinit var adapter: EpisodeListAdapter

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var statusText: TextView
    private lateinit var channelContainer: View
    private lateinit var browseContent: View
    private lateinit var categoriesContainer: LinearLayout

    private var loadJob: Job? = null
    /**
     * Token for the next page. Null means paging stops, and it is also set to null once the grid
     * reaches its 24-item cap or when a fresh cache is shown.
     */
    private var nextPage: NextPageToken? = null
    /**
     * True while a feed or page request is in flight. The scroll listener checks it so that only
     * one page request runs at a time.
     */
    private var loadingMore = false
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    private var selectedCategoryView: TextView? = null
    /**
     * The search currently shown. search sets it and loadCategory clears it, so refresh reruns
     * whichever of the two was used last.
     */
    private var pendingQuery: String? = null
    /**
     * The last search, read from preferences. Home passes it to loadHome and uses it as the cache
     * variant, so each last query keeps its own cached home feed.
     */
    private var lastQuery: String? = null
    private var currentCategory = "home"
    /**
     * Adapter position of the grid item that had focus when a channel opened. It is used again
     * when the child back stack empties.
     */
    private var savedFocusPosition = RecyclerView.NO_POSITION
    /**
     * The back-stack size at the previous change. A drop below it marks a pop, not a push.
     */
    private var lastBackStackCount = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.youtubeRecyclerView)
        progressBar = view.findViewById(R.id.youtubeProgressBar)
        statusText = view.findViewById(R.id.youtubeStatusText)
        channelContainer = view.findViewById(R.id.channelContainer)
        browseContent = view.findViewById(R.id.browseContent)
        feedCache = YoutubeFeedCache(requireContext().applicationContext)

        // The isInitialized guard covers calls to this helper made before the views are bound.
        fun updateChannelVisibility() {
            if (!::channelContainer.isInitialized || !::browseContent.isInitialized) {
                return
            }
            val inChannel = childFragmentManager.backStackEntryCount > 0
            channelContainer.visibility = if (inChannel) View.VISIBLE else View.GONE
            browseContent.visibility = if (inChannel) View.GONE else View.VISIBLE
        }

        updateChannelVisibility()
        
        childFragmentManager.addOnBackStackChangedListener {
            updateChannelVisibility()
        }

        categoriesContainer = view.findViewById(R.id.categoriesContainer)

        lastQuery = requireContext()
            .getSharedPreferences("youtube_preferences", Context.MODE_PRIVATE)
            .getString("last_search_query", null)

        val metrics = requireContext().resources.displayMetrics
        val widthDp = metrics.widthPixels / metrics.density
        // The column count is the width in dp divided by 140, rounded down, with a floor of 4. For
        // example, 1920 px at density 2 is 960 dp, which gives 6 columns, while 720 px at density
        // 2 is 360 dp, which gives 2 and is raised to 4.
        val columns = kotlin.math.floor(widthDp / 140).toInt().coerceAtLeast(4)

        // Create adapter with its listeners
        adapter = EpisodeListAdapter(
            { video -> playVideo(video) },
            { name, url -> openChannel(name, url) },
            columns,
            { selectedCategoryView?.id ?: View.NO_ID }
        )

        recyclerView.layoutManager = GridLayoutManager(requireContext(), columns)
        recyclerView.adapter = adapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
                // Only downward scrolls can trigger a load, and only while no request is running
                // and a next page exists.
                if (dy <= 0 || loadingMore || nextPage == null) {
                    return
                }

                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // Loads once the last visible item is within two rows of the end. For example,
                // with 24 items and 6 columns the threshold is 12, so item 12 becomes the trigger.
                val shouldLoadMore = lastVisibleItem >= adapter.itemCount - columns * 2
                if (shouldLoadMore) {
                    loadNextPage()
                }
            }
        })

        // The first entry is "home" and is marked selected, which matches the loadCategory("home")
        // call at the end of this method.
        buildCategories().forEachIndexed { index, category ->
            val textView = createCategoryView(category.first, category.second, index == 0)
            categoriesContainer.addView(textView)
            if (index == 0) {
                selectedCategoryView = textView
            }
        }

        // Track back stack count to detect when channel fragment is closed
        lastBackStackCount = childFragmentManager.backStackEntryCount
        
        childFragmentManager.addOnBackStackChangedListener(FragmentManager.OnBackStackChangedListener {
            val currentCount = childFragmentManager.backStackEntryCount
            updateChannelVisibility()
            
            // Focus is restored only when an entry is popped. A push just updates
            // lastBackStackCount below.
            if (currentCount < lastBackStackCount) {
                if (currentCount == 0) {
                    // Going back to main browse view
                    restoreScrollPosition()
                } else if (currentCount > 0) {
                    // Still inside a channel: let the channel fragment restore its focus
                    channelContainer.post {
                        val fragment = childFragmentManager.findFragmentById(R.id.channelContainer) as? YoutubeChannelFragment
                        fragment?.restoreFocus()
                    }
                }
            }
            lastBackStackCount = currentCount
        }.also { backStackListener = it })

        loadCategory("home")
    }

    /**
     * Returns the adapter position of the focused view when it sits inside the grid. Returns null
     * if there is no activity, no focus, focus outside the grid, or a holder without a position.
     */
    private fun findFocusedItemPosition(): Int? {
        val activity = this.activity ?: return null
        val currentFocus = activity.currentFocus ?: return null
        // Find the view holder of the recyclerView that contains the focused view.
        val holder = recyclerView.findContainingViewHolder(currentFocus) ?: return null
        return holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }
    }

    /**
     * Clearing pendingQuery makes the next refresh reload this category rather than rerun a
     * search. Every category, home included, starts a new first page.
     */
    private fun loadCategory(category: String, forceRefresh: Boolean = false) {
        currentCategory = category
        pendingQuery = null
        when (category) {
            "home" -> loadFeed(category, reset = true, cacheKey = category, cacheVariant = lastQuery, ignoreFresh = forceRefresh) {
                repository.loadHome(lastQuery)
            }
            else -> loadFeed(category, reset = true, cacheKey = category, ignoreFresh = forceRefresh) {
                repository.loadFeed(category)
            }
        }
    }

    /**
     * Starts a first-page load and owns the feed-load state. cacheKey and cacheVariant select the
     * YoutubeFeedCache entry, ignoreFresh forces a network load even when the cache is fresh, and
     * onLoad runs on the IO dispatcher.
     */
    private fun loadFeed(
        query: String,
        reset: Boolean,
        cacheKey: String? = null,
        cacheVariant: String? = null,
        ignoreFresh: Boolean = false,
        onLoad: () -> Page
    ) {
        // Stops any earlier load and its requests, so a slower earlier response cannot overwrite
        // this one.
        loadJob?.cancel()
        repository.cancelRequests()

        // Search passes no cacheKey, so search results are never read from or written to the
        // cache.
        val cachedFeed = cacheKey?.let { feedCache.load(it, cacheVariant) }
        val cachedVideos = cachedFeed?.videos.orEmpty()

        if (reset) {
            nextPage = null
            adapter.replaceItems(cachedVideos)
        }

        loadingMore = true
        // With no cache, only the spinner shows. A cache with videos shows the grid, and an empty
        // cache shows the no-content text.
        progressBar.visibility = if (cachedFeed == null) View.VISIBLE else View.GONE
        recyclerView.visibility = if (cachedVideos.isNotEmpty()) View.VISIBLE else View.GONE
        statusText.visibility = if (cachedFeed != null && cachedVideos.isEmpty()) View.VISIBLE else View.GONE
        if (cachedFeed != null && cachedVideos.isEmpty()) {
            statusText.text = getString(R.string.youtube_no_content)
        }

        // A fresh cache that is not being forced ends the load here, and with nextPage null the
        // cached grid never pages.
        if (cachedFeed != null && !ignoreFresh && feedCache.isFresh(cachedFeed)) {
            loadingMore = false
            loadJob = null
            nextPage = null
            return
        }

        // A stale cache stays on screen while the spinner shows the refresh.
        if (cachedFeed != null) {
            progressBar.visibility = View.VISIBLE
        }

        // Dispatched rather than started at once, so loadJob holds this job before a fast load can
        // reach the finally block below.
        loadJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // Captured so the finally block can tell whether a newer load has replaced this job.
            val job = coroutineContext[Job]
            try {
                val result = withContext(Dispatchers.IO) { onLoad() }
                // The fragment may have been detached while the IO work ran.
                if (!isAdded) return@launch
                nextPage = result.nextPage
                // Only the first 24 items are shown and cached. With 30 items, 24 are shown and
                // paging is turned off below. With 20 items, all are shown and the token is kept.
                val videosToDisplay = result.items.take(24)
                adapter.replaceItems(videosToDisplay)
                if (cacheKey != null) {
                    feedCache.save(cacheKey, videosToDisplay, cacheVariant)
                }
                if (result.items.size > 24) {
                    nextPage = null
                }
                showResultsOrEmpty(result.items.isEmpty())
            } catch (e: CancellationException) {
                throw e
            } catch (t: Exception) {
                // On failure, any cached videos stay visible. With no cache, the failure message
                // replaces the grid.
                if (isAdded) {
                    if (cachedFeed == null) {
                        showStatusMessage(getString(R.string.youtube_search_failed))
                    } else {
                        recyclerView.visibility = if (cachedVideos.isNotEmpty()) View.VISIBLE else View.GONE
                        statusText.visibility = if (cachedVideos.isNotEmpty()) View.GONE else View.VISIBLE
                        if (cachedVideos.isEmpty()) {
                            statusText.text = getString(R.string.youtube_no_content)
                        }
                    }
                }
                Log.w("YoutubeBrowser", "Failed to load YouTube results for $query", t)
            } finally {
                // A newer load started meanwhile now owns loadJob, so its spinner and loadingMore
                // are left alone.
                if (loadJob === job) {
                    loadingMore = false
                    progressBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Appends the next page without going past 24 items in total. With 20 shown and a 10-item
     * page, it adds 4 and stops paging. With a 3-item page, it adds all 3, reaches 23 and keeps
     * the token.
     */
    private fun loadNextPage() {
        val page = nextPage ?: return
        loadingMore = true
        loadJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val job = coroutineContext[Job]
            try {
                val result = withContext(Dispatchers.IO) { repository.loadNextPage(page) }
                val remaining = 24 - adapter.itemCount
                val videosToAdd = result.items.take(remaining)
                adapter.appendItems(videosToAdd)
                // The token is kept only when the whole page fitted and the grid is still under 24
                // items.
                nextPage = if (videosToAdd.size >= result.items.size && adapter.itemCount < 24) {
                    result.nextPage
                } else {
                    null
                }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Exception) {
                // A failed page keeps the items already shown and reports the failure with a toast
                // instead of the status text.
                Toast.makeText(requireContext(), R.string.youtube_search_failed, Toast.LENGTH_SHORT).show()
                Log.w("YoutubeBrowser", "Failed to load next YouTube page", t)
            } finally {
                if (loadJob === job) {
                    loadingMore = false
                }
            }
        }
    }

    private fun showResultsOrEmpty(isEmpty: Boolean) {
        recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        statusText.visibility = if (isEmpty) View.VISIBLE else View.GONE
        if (isEmpty) {
            statusText.setText(R.string.youtube_no_content)
        }
    }

    private fun showStatusMessage(message: String) {
        recyclerView.visibility = View.GONE
        statusText.visibility = View.VISIBLE
        statusText.text = message
    }

    /**
     * Runs when D-pad down is pressed on a category. Position 0 may not be laid out until after
     * the scroll, so focusing it is posted.
     */
    private fun scrollToTop() {
        if (adapter.itemCount == 0) return
        recyclerView.visibility = View.VISIBLE
        recyclerView.scrollToPosition(0)
        recyclerView.post {
            recyclerView.layoutManager?.findViewByPosition(0)?.requestFocus()
        }
    }

    /**
     * Posted so the focus request runs after the current layout pass. Nothing happens while the
     * channel container is showing.
     */
    private fun focusSelectedCategoryLater() {
        selectedCategoryView?.post {
            if (isAdded && channelContainer.visibility != View.VISIBLE) {
                selectedCategoryView?.requestFocus()
            }
        }
    }

    /**
     * A saved position that is out of range for the current list, for example after the list was
     * replaced by a shorter one, falls back to focusing the selected category.
     */
    private fun restoreScrollPosition() {
        val pos = savedFocusPosition
        if (pos in 0 until adapter.itemCount) {
            recyclerView.visibility = View.VISIBLE
            // Scroll to position and focus the item once it is laid out
            recyclerView.scrollToPosition(pos)
            recyclerView.post {
                recyclerView.layoutManager?.findViewByPosition(pos)?.requestFocus()
            }
        } else {
            focusSelectedCategoryLater()
        }
    }

    /**
     * Every key except "home" is passed unchanged to repository.loadFeed by loadCategory.
     */
    private fun buildCategories(): List<Pair<String, String>> {
        return listOf(
            "home" to getString(R.string.youtube_home),
            "trending_gaming" to getString(R.string.youtube_trending_gaming),
            "trending_music" to getString(R.string.youtube_trending_music),
            "live" to getString(R.string.youtube_live)
        )
    }

    private fun createCategoryView(
        category: String,
        label: String,
        selected: Boolean
    ): TextView {
        // Category chips are built in code and added to categoriesContainer in the order
        // buildCategories returns them.
        return TextView(requireContext()).apply {
            // A generated id lets the adapter's nextFocusIdProvider send focus up to the selected
            // category.
            id = View.generateViewId()
            text = label
            textSize = 14f
            isFocusable = true
            isClickable = true
            nextFocusUpId = R.id.settingsButton
            setPadding(18, 12, 18, 12)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = (8 * resources.displayMetrics.density).toInt()
            }
            this.layoutParams = layoutParams
            // The selected chip uses a dark text colour on the selected background. The click
            // listener swaps these styles between the old chip and the new one.
            setTextColor(if (selected) 0xFF10151B.toInt() else Color.WHITE)
            setBackgroundResource(if (selected) R.drawable.selector_youtube_category_selected else R.drawable.selector_youtube_category)
            setOnClickListener {
                selectedCategoryView?.apply {
                    setTextColor(Color.WHITE)
                    setBackgroundResource(R.drawable.selector_youtube_category)
                }
                selectedCategoryView = this
                setTextColor(0xFF10151B.toInt())
                setBackgroundResource(R.drawable.selector_youtube_category_selected)
                loadCategory(category)
            }
            // D-pad down is consumed for both press and release, so the default focus search never
            // runs. Only the press scrolls the grid and focuses its first item.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        scrollToTop()
                    }
                    true
                } else {
                    false
                }
            }
        }
    }

    /** Pops the channel back stack if there is one. Returns true if handled. */
    fun handleBackKey(): Boolean {
        // The pop happens immediately, so the back-stack listeners have already switched the views
        // when this returns.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStackImmediate()
            return true
        }
        return false
    }

    fun openChannel(channelName: String, channelUrl: String) {
        // Channels without a URL are not opened.
        if (channelUrl.isBlank()) return
        if (isAdded) {
            // Save current focus before opening channel
            findFocusedItemPosition()?.let { savedFocusPosition = it }

            // The channel fragment is added on top rather than replacing anything, and the
            // back-stack listener shows its container.
            val fragment = YoutubeChannelFragment.newInstance(channelName, channelUrl)
            childFragmentManager.beginTransaction()
                .add(R.id.channelContainer, fragment)
                .addToBackStack("youtube_channel")
                .commit()
        }
    }

    /**
     * A blank query or a detached fragment is ignored. The trimmed query is saved as lastQuery and
     * persisted, so later home loads use it.
     */
    fun search(query: String) {
        if (query.isBlank() || !isAdded) {
            return
        }
        val normalizedQuery = query.trim()
        pendingQuery = normalizedQuery
        lastQuery = normalizedQuery
        requireContext()
            .getSharedPreferences("youtube_preferences", Context.MODE_PRIVATE)
            .edit()
            .putString("last_search_query", normalizedQuery)
            .apply()
        loadFeed(normalizedQuery, reset = true) {
            repository.loadSearch(normalizedQuery)
        }
    }

    fun refresh() {
        // Search reloads always reach the network because searches have no cache key. Category
        // reloads pass forceRefresh so a fresh cache is skipped.
        pendingQuery?.let { search(it) } ?: loadCategory(currentCategory, forceRefresh = true)
    }

    /**
     * Stream extraction runs on IO. If no stream combination is usable, a toast reports the
     * failure.
     */
    private fun playVideo(video: YoutubeVideoResult) {
        // Starting playback cancels any feed load and takes over loadJob and the spinner. The
        // cancelled load's finally no longer owns loadJob, so paging is released here.
        loadJob?.cancel()
        loadingMore = false
        repository.cancelRequests()
        progressBar.visibility = View.VISIBLE

        loadJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val job = coroutineContext[Job]
            try {
                val playbackData = withContext(Dispatchers.IO) {
                    repository.extractStreams(video.url, video.isLive)
                }
                val bestStream = pickBestStream(playbackData)
                    ?: throw IllegalStateException("No supported YouTube video/audio combination.")

                val intent = Intent(requireContext(), PlaybackActivity::class.java).apply {
                    putExtra("extra_title", video.title)
                    putExtra("extra_stream_url", bestStream.url)
                    putExtra("extra_youtube_video_url", video.url)
                    // The queue and the extracted playback data are passed to PlaybackActivity as
                    // Gson JSON strings.
                    putExtra("extra_youtube_queue", Gson().toJson(buildPlaybackQueue(video)))
                    putExtra("extra_playlist_name", getString(R.string.category_youtube))
                    putExtra("extra_logo", video.thumbnailUrl)
                    putExtra("extra_youtube_playback_data", Gson().toJson(playbackData))
                }
                startActivity(intent)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Exception) {
                if (isAdded) {
                    Toast.makeText(requireContext(), R.string.youtube_play_failed, Toast.LENGTH_LONG).show()
                }
                Log.w("YoutubeBrowser", "Failed to extract YouTube video ${video.url}", t)
            } finally {
                if (loadJob === job) {
                    progressBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Builds a queue of at most 50 videos from the grid. If the selected video is not among them,
     * it is appended, and when the list is full the last entry is dropped first. For example, 50
     * items without it become 49 items plus it.
     */
    private fun buildPlaybackQueue(selectedVideo: YoutubeVideoResult): List<YoutubeVideoResult> {
        val visibleVideos = adapter.snapshotItems().take(50).toMutableList()
        if (visibleVideos.any { it.url == selectedVideo.url }) {
            return visibleVideos
        }

        if (visibleVideos.size == 50) {
            visibleVideos.removeAt(visibleVideos.lastIndex)
        }
        visibleVideos.add(selectedVideo)
        return visibleVideos
    }

    companion object {
        /**
         * Keeps playable streams that carry audio, and video-only streams that have matching
         * audio. Because false sorts first, HLS (mpegurl) wins, then streams with audio, then MP4.
         * For example, a muxed MP4 beats a video-only WebM when neither is HLS. Returns null when
         * no stream qualifies.
         */
        fun pickBestStream(playbackData: StreamGroup): MediaTrack? {
            return playbackData.streams
                .filter { stream ->
                    stream.isPlayable && (!stream.isVideoOnly || hasMatchingAudio(stream, playbackData.audioStreams))
                }
                .sortedWith(
                    compareBy<MediaTrack> { !it.mimeType.contains("mpegurl", ignoreCase = true) }
                        .thenBy { it.isVideoOnly }
                        .thenBy { !it.mimeType.contains("video/mp4", ignoreCase = true) }
                )
                .firstOrNull()
        }

        /**
         * A video-only stream is usable only when an audio stream of the same container
         * (WebM or MP4) is available; other containers need any audio stream.
         */
        private fun hasMatchingAudio(stream: MediaTrack, audioStreams: List<StreamOption>): Boolean {
            // The first matching branch decides, so a mime type containing "webm" is checked only
            // against WebM audio.
            return when {
                stream.mimeType.contains("webm", ignoreCase = true) -> audioStreams.any { it.mimeType.contains("webm", ignoreCase = true) }
                stream.mimeType.contains("mp4", ignoreCase = true) -> audioStreams.any { it.mimeType.contains("mp4", ignoreCase = true) }
                else -> audioStreams.isNotEmpty()
            }
        }
    }

    /**
     * Stops any running load or extraction and its requests before the view goes away.
     */
    override fun onDestroyView() {
        loadJob?.cancel()
        repository.cancelRequests()
        // The listener is added again with the next view.
        backStackListener?.let { childFragmentManager.removeOnBackStackChangedListener(it) }
        // Hide the channel container
        channelContainer.visibility = View.GONE
        super.onDestroyView()
    }
}
