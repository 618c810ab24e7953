/*
 * Wraps the NewPipe extractor's YouTube service to load channels, channel tabs, kiosk feeds,
 * searches and a mixed home page as lists of YoutubeVideoResult, and to turn a video URL into
 * tracks, audio options and subtitles. Each list loader fetches its first page and stores a
 * continuation function in continuationProvider. loadNextPage later calls that function with a
 * page cursor, so a loader must run before paging. loadChannel fills channelTabs, and positions in
 * that list are the indexes loadChannelTab accepts. getService initializes NewPipe with the shared
 * downloader once, before any extractor is built, and every channel, feed, search, home and paging
 * method is synchronized on the instance.
 */
package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.channel.ChannelExtractor;
import org.schabi.newpipe.extractor.channel.tabs.ChannelTabExtractor;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.kiosk.KioskExtractor;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.stream.StreamType;
import org.schabi.newpipe.extractor.stream.SubtitlesStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

public final class YoutubeRepository {
    public static final Companion Companion = new Companion(null);
    /**
     * NewPipe.init receives this downloader on the first getService call; cancelRequests forwards
     * to its cancelAll.
     */
    public final OkHttpExtractor downloader = new OkHttpExtractor();
    /**
     * Holds the pager of the last list loaded by loadChannelTab, loadFeed or loadSearch. loadHome
     * sets it to null, and while it is null loadNextPage returns an empty page with no cursor.
     */
    public Function1 continuationProvider;
    /**
     * getService reads this outside any lock in its first check; volatile makes a true value
     * written inside the NewPipe.class lock visible to other threads.
     */
    public volatile boolean initialized;

    /**
     * Empty holder; the marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
    /**
     * Tab handlers from the last loadChannel call. The list starts empty, so loadChannelTab
     * rejects every index until a channel is loaded.
     */
    public List channelTabs = CollectionsKt.emptyList();

    /**
     * Fetches the channel page and keeps its tabs in channelTabs. It returns the channel metadata
     * with one TabEntry per kept tab, numbered from 0 in list order.
     */
    public final synchronized ChannelPage loadChannel(String channelUrl) {
        String avatarUrl;
        // The getClass calls in this class act as null checks: a null value throws
        // NullPointerException at that line instead of later.
        channelUrl.getClass();
        StreamingService service = getService();
        ChannelExtractor channelExtractor = service.getChannelExtractor(channelUrl);
        channelExtractor.fetchPage();
        List tabs = channelExtractor.getTabs();
        tabs.getClass();
        // A tab is kept when any of its content filters is one of these three, and a tab with no
        // filters never matches. For example, filters ["videos"] and ["shorts", "playlists"] both
        // match, while [] and ["playlists"] do not.
        Set wantedTabFilters = SetsKt.setOf(new String[]{"videos", "shorts", "livestreams"});
        List matchingTabs = new ArrayList();
        Iterator it = tabs.iterator();
        while (it.hasNext()) {
            Object tab = it.next();
            List filters = ((ListLinkHandler) tab).getContentFilters();
            filters.getClass();
            if (Objects.nonNull(filters) && filters.isEmpty()) {
            } else {
                Iterator filterIterator = filters.iterator();
                while (true) {
                    if (!filterIterator.hasNext()) {
                        break;
                    }
                    if (wantedTabFilters.contains(filterIterator.next())) {
                        matchingTabs.add(tab);
                        break;
                    }
                }
            }
        }
        // When no tab matches, the full unfiltered tab list is used instead, so a channel without
        // these tabs still shows tabs.
        if (!matchingTabs.isEmpty()) {
            tabs = matchingTabs;
        }
        // The TabEntry indexes built below are positions in this list, so it is stored before any
        // of them can reach loadChannelTab.
        this.channelTabs = tabs;
        ArrayList<TabEntry> tabEntries = new ArrayList<TabEntry>(CollectionsKt.collectionSizeOrDefault(tabs, 10));
        int index = 0;
        for (Object obj : tabs) {
            int nextIndex = index + 1;
            // index goes negative only after int overflow, which throwIndexOverflow reports as an
            // exception.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // Each tab name comes from a tab extractor built for its handler; no tab page is
            // fetched here.
            String name = service.getChannelTabExtractor((ListLinkHandler) obj).getName();
            name.getClass();
            tabEntries.add(new TabEntry(index, name));
            index = nextIndex;
        }
        String channelName = channelExtractor.getName();
        channelName.getClass();
        String description = channelExtractor.getDescription();
        description.getClass();
        List avatars = channelExtractor.getAvatars();
        avatars.getClass();
        // Only the first avatar's URL is used; an empty avatar list or a null URL gives "".
        Image avatar = (Image) CollectionsKt.firstOrNull(avatars);
        if (avatar != null) {
            avatarUrl = avatar.getUrl();
        } else {
            avatarUrl = null;
        }
        if (avatarUrl == null) {
            avatarUrl = "";
        }
        long subscriberCount = channelExtractor.getSubscriberCount();
        String url = channelExtractor.getUrl();
        url.getClass();
        ChannelMeta channelMeta = new ChannelMeta(channelName, description, avatarUrl, subscriberCount, url);
        return new ChannelPage(channelMeta, tabEntries);
    }

    /**
     * Fetches the page after cursor through the pager stored by the last list loader. A null
     * cursor throws NullPointerException before the provider is checked.
     */
    public final synchronized Page loadNextPage(org.schabi.newpipe.extractor.Page cursor) {
        cursor.getClass();
        Function1 provider = this.continuationProvider;
        if (provider == null) {
            return new Page(CollectionsKt.emptyList(), null);
        }
        // The cast holds because each of the three lambdas this class stores returns an
        // InfoItemsPage.
        return toPageResult((ListExtractor.InfoItemsPage) provider.invoke(cursor));
    }

    /**
     * The lambdas stored in continuationProvider capture these static pager helpers. Each rejects
     * a null cursor and returns the requested page from its extractor.
     */
    public static ListExtractor.InfoItemsPage nextChannelPage(ChannelTabExtractor pager, org.schabi.newpipe.extractor.Page cursor) {
        cursor.getClass();
        return pager.getPage(cursor);
    }

    public static ListExtractor.InfoItemsPage nextFeedPage(KioskExtractor pager, org.schabi.newpipe.extractor.Page cursor) {
        cursor.getClass();
        return pager.getPage(cursor);
    }

    public static ListExtractor.InfoItemsPage nextSearchPage(SearchExtractor pager, org.schabi.newpipe.extractor.Page cursor) {
        cursor.getClass();
        return pager.getPage(cursor);
    }

    /**
     * Only StreamInfoItem items become results. Other item types in the page are dropped without notice.
     */
    public final Page toPageResult(ListExtractor.InfoItemsPage infoItemsPage) {
        Iterable items = infoItemsPage.getItems();
        items.getClass();
        ArrayList<StreamInfoItem> videos = new ArrayList();
        for (Object obj : items) {
            StreamInfoItem streamItem = null;
            if (obj instanceof StreamInfoItem) {
                streamItem = (StreamInfoItem) obj;
            }
            if (streamItem != null) {
                videos.add(streamItem);
            }
        }
        ArrayList<StreamInfoItem> filtered = new ArrayList();
        for (StreamInfoItem item : videos) {
            String name = item.getName();
            name.getClass();
            // Items with a blank name are left out.
            if (!StringsKt.isBlank(name)) {
                filtered.add(item);
            }
        }
        // Only the first thumbnail is used. A missing thumbnail, uploader name or uploader URL
        // becomes "", so each result holds non-null strings.
        ArrayList<YoutubeVideoResult> videoResults = new ArrayList<YoutubeVideoResult>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
        for (StreamInfoItem info : filtered) {
            String url = info.getUrl();
            url.getClass();
            String title = info.getName();
            title.getClass();
            List thumbnails = info.getThumbnails();
            thumbnails.getClass();
            Image thumbnail = (Image) CollectionsKt.firstOrNull(thumbnails);
            String thumbnailUrl;
            if (thumbnail != null) {
                thumbnailUrl = thumbnail.getUrl();
            } else {
                thumbnailUrl = null;
            }
            if (thumbnailUrl == null) {
                thumbnailUrl = "";
            }
            String uploader = info.getUploaderName();
            if (uploader == null) {
                uploader = "";
            }
            long duration = info.getDuration();
            String uploaderUrl = info.getUploaderUrl();
            if (uploaderUrl == null) {
                uploaderUrl = "";
            }
            // Both video and audio live streams count as live.
            boolean isLive = info.getStreamType() == StreamType.LIVE_STREAM || info.getStreamType() == StreamType.AUDIO_LIVE_STREAM;
            videoResults.add(new YoutubeVideoResult(title, url, thumbnailUrl, uploader, duration, uploaderUrl, isLive));
        }
        // The extractor page's own next-page cursor is passed on unchanged for loadNextPage.
        return new Page(videoResults, infoItemsPage.getNextPage());
    }

    /**
     * Opens the tab at tabIndex from the last loadChannel result, fetches its first page and makes
     * it the pager for loadNextPage. An index outside channelTabs throws IllegalArgumentException,
     * and before loadChannel has run every index is outside it.
     */
    public final synchronized Page loadChannelTab(int tabIndex) {
        ListLinkHandler tabHandler = (ListLinkHandler) CollectionsKt.getOrNull(this.channelTabs, tabIndex);
        if (tabHandler == null) {
            throw new IllegalArgumentException("Unknown YouTube channel tab: " + tabIndex);
        }
        ChannelTabExtractor channelTabExtractor = getService().getChannelTabExtractor(tabHandler);
        channelTabExtractor.getClass();
        channelTabExtractor.fetchPage();
        // The lambda captures this fetched extractor, so later pages continue the same tab even if
        // channelTabs is replaced.
        this.continuationProvider = cursor -> nextChannelPage(channelTabExtractor, (org.schabi.newpipe.extractor.Page) cursor);
        ListExtractor.InfoItemsPage firstPage = channelTabExtractor.getInitialPage();
        firstPage.getClass();
        return toPageResult(firstPage);
    }

    /**
     * Loads a kiosk by id, such as the ids loadHome uses, fetches its first page and makes the
     * kiosk extractor the pager for loadNextPage.
     */
    public final synchronized Page loadFeed(String feedId) {
        feedId.getClass();
        KioskExtractor kioskExtractor = getService().getKioskList().getExtractorById(feedId, null);
        kioskExtractor.fetchPage();
        this.continuationProvider = cursor -> nextFeedPage(kioskExtractor, (org.schabi.newpipe.extractor.Page) cursor);
        ListExtractor.InfoItemsPage firstPage = kioskExtractor.getInitialPage();
        firstPage.getClass();
        return toPageResult(firstPage);
    }

    /**
     * Builds a one-off page that mixes up to 12 results from the last search query and from each
     * of three kiosks. A source that fails is logged and skipped, so the page may draw on fewer
     * sources or be empty.
     */
    public final synchronized Page loadHome(String lastSearchQuery) {
        ArrayList feedResults = new ArrayList();
        // A blank query is treated as no query at all.
        if (lastSearchQuery != null && StringsKt.isBlank(lastSearchQuery)) {
            lastSearchQuery = null;
        }
        if (lastSearchQuery != null) {
            try {
                // loadSearch and loadFeed are synchronized on this same instance; Java monitors
                // are reentrant, so calling them while this method holds the lock does not block.
                feedResults.add(CollectionsKt.take(loadSearch(lastSearchQuery).getItems(), 12));
            } catch (Exception e) {
                Log.w("YoutubeRepository", "Failed to load last-search YouTube home source", e);
            }
        }
        for (String feedId : CollectionsKt.listOf(new String[]{"trending_gaming", "trending_music", "live"})) {
            try {
                feedResults.add(CollectionsKt.take(loadFeed(feedId).getItems(), 12));
            } catch (Exception e) {
                Log.w("YoutubeRepository", "Failed to load YouTube home source " + feedId, e);
            }
        }
        // Each nested loader replaced the pager. Clearing it makes loadNextPage return an empty
        // page, because the mixed page cannot continue any single source.
        this.continuationProvider = null;
        ArrayList shuffledSources = new ArrayList(CollectionsKt.collectionSizeOrDefault(feedResults, 10));
        for (Object next : feedResults) {
            // Each source is shuffled on its own before interleaving, so the order changes between
            // calls while sources still alternate.
            shuffledSources.add(CollectionsKt.shuffled((List) next));
        }
        List interleaved = interleave(shuffledSources);
        // With at most four sources of 12 items each, at most 48 items reach this point. A
        // duplicate URL keeps only its first, earlier-interleaved occurrence.
        HashSet seenUrls = new HashSet();
        List uniqueVideos = new ArrayList();
        Iterator it = interleaved.iterator();
        while (it.hasNext()) {
            Object next2 = it.next();
            if (seenUrls.add(((YoutubeVideoResult) next2).getUrl())) {
                uniqueVideos.add(next2);
            }
        }
        // The combined page is cut to 48 and carries a null cursor.
        return new Page(CollectionsKt.take(uniqueVideos, 48), null);
    }

    /**
     * Runs a search built by the service's query handler factory, fetches the first page and makes
     * the search extractor the pager for loadNextPage.
     */
    public final synchronized Page loadSearch(String query) {
        query.getClass();
        StreamingService service = getService();
        SearchExtractor searchExtractor = service.getSearchExtractor(service.getSearchQHFactory().fromQuery(query));
        searchExtractor.fetchPage();
        this.continuationProvider = cursor -> nextSearchPage(searchExtractor, (org.schabi.newpipe.extractor.Page) cursor);
        ListExtractor.InfoItemsPage firstPage = searchExtractor.getInitialPage();
        firstPage.getClass();
        return toPageResult(firstPage);
    }

    /**
     * Merges lists round-robin: each round takes the next item from every source that still has
     * one, in source order. For sources [a1, a2, a3], [b1] and [] the result is a1, b1, a2, a3.
     */
    public final List interleave(List sources) {
        boolean hasNext;
        List result = new ArrayList();
        List iterators = new ArrayList(CollectionsKt.collectionSizeOrDefault(sources, 10));
        Iterator it = sources.iterator();
        while (it.hasNext()) {
            iterators.add(((List) it.next()).iterator());
        }
        // iterators is never emptied. The loop ends through the return below once no source has
        // items left, or at once when sources is empty.
        while (!iterators.isEmpty()) {
            Iterator checkIterator = iterators.iterator();
            // stop once every source is exhausted
            do {
                if (checkIterator.hasNext()) {
                    hasNext = ((Iterator) checkIterator.next()).hasNext();
                } else {
                    return result;
                }
            } while (!hasNext);
            Iterator roundIterator = iterators.iterator();
            while (roundIterator.hasNext()) {
                Iterator source = (Iterator) roundIterator.next();
                if (source.hasNext()) {
                    result.add(source.next());
                }
            }
        }
        return result;
    }

    /**
     * A track counts as playable on an mp4, webm or mpegurl mime match, or on an .m3u8 URL match,
     * all tested case-insensitively.
     */
    public final boolean isPlayableMime(String mime, String url) {
        return StringsKt.contains(mime, "video/mp4", true) || StringsKt.contains(mime, "video/webm", true) || StringsKt.contains(mime, "mpegurl", true) || StringsKt.contains(url, ".m3u8", true);
    }

    public final void cancelRequests() {
        this.downloader.cancelAll();
    }

    /**
     * Calls extractStreamsOnce up to two times, sleeping 350 ms between tries. If the first try
     * fails, it logs "attempt 1/2", waits and retries. If the second try also fails, that second
     * exception is rethrown unchanged, checked or not.
     */
    public final StreamGroup extractStreams(String url, boolean requireLive) {
        url.getClass();
        Throwable lastError = null;
        int attempt = 0;
        while (true) {
            try {
                return extractStreamsOnce(url, requireLive);
            } catch (Exception e) {
                lastError = e;
                attempt++;
                Log.w("YoutubeRepository", "YouTube stream extraction attempt " + attempt + "/" + 2 + " failed for " + url, lastError);
                if (attempt >= 2) {
                    if (lastError == null) {
                        lastError = new IllegalStateException("Unable to extract YouTube streams.");
                    }
                    throw sneakyThrow(lastError);
                } else {
                    try {
                        // An interrupt during the wait restores the thread's interrupt flag and
                        // rethrows the InterruptedException without a second attempt.
                        Thread.sleep(350L);
                    } catch (InterruptedException e2) {
                        Thread.currentThread().interrupt();
                        throw sneakyThrow(e2);
                    }
                }
            }
        }
    }

    /**
     * Builds the track list in this order: the live HLS track first (if any), then deduplicated
     * progressive streams. Audio options and subtitles are gathered separately.
     */
    public final StreamGroup extractStreamsOnce(String url, boolean requireLive) throws ExtractionException {
        // A failure in fetchPage aborts this attempt before any track is built.
        StreamingService service = getService();
        StreamExtractor streamInfo = service.getStreamExtractor(service.getStreamLHFactory().fromUrl(url));
        streamInfo.getClass();
        streamInfo.fetchPage();
        // requireLive forces the HLS lookup even when the extractor reports no live type; this
        // flag is also passed to StreamGroup.
        boolean hlsPreferred = requireLive || streamInfo.getStreamType() == StreamType.LIVE_STREAM || streamInfo.getStreamType() == StreamType.AUDIO_LIVE_STREAM;
        ArrayList<MediaTrack> mediaTracks = new ArrayList();
        if (hlsPreferred) {
            // An HLS failure is only logged, so progressive streams can still make the attempt
            // succeed.
            try {
                String hlsUrl = streamInfo.getHlsUrl();
                hlsUrl.getClass();
                if (StringsKt.isBlank(hlsUrl)) {
                    hlsUrl = null;
                }
                if (hlsUrl != null) {
                    // The HLS track is marked as not video-only and as playable.
                    mediaTracks.add(new MediaTrack(hlsUrl, "Live (HLS)", "application/x-mpegURL", false, true));
                }
            } catch (Exception e) {
                Log.w("YoutubeRepository", "Failed to extract YouTube live HLS URL for " + url, e);
            }
        }
        List muxedStreams = streamInfo.getVideoStreams();
        muxedStreams.getClass();
        List videoOnlyStreams = streamInfo.getVideoOnlyStreams();
        videoOnlyStreams.getClass();
        // Muxed video streams come before video-only ones. Only the first stream per URL is kept, with
        // a null URL counted as "".
        Iterable allVideoStreams = CollectionsKt.plus((Collection) muxedStreams, (Iterable) videoOnlyStreams);
        HashSet seenUrls = new HashSet();
        ArrayList uniqueVideoStreams = new ArrayList();
        Iterator it = allVideoStreams.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            if (!hasNext) {
                break;
            }
            VideoStream videoStream = (VideoStream) it.next();
            String streamUrl = videoStream.getUrl();
            if (streamUrl == null) {
                streamUrl = "";
            }
            if (seenUrls.add(streamUrl)) {
                uniqueVideoStreams.add(videoStream);
            }
        }
        ArrayList progressiveTracks = new ArrayList();
        Iterator it2 = uniqueVideoStreams.iterator();
        while (it2.hasNext()) {
            MediaTrack mediaTrack = null;
            VideoStream videoStream = (VideoStream) it2.next();
            String streamUrl = videoStream.getUrl();
            // Streams without a URL, or with a blank one, produce no track.
            if (streamUrl != null) {
                if (StringsKt.isBlank(streamUrl)) {
                    streamUrl = null;
                }
                if (streamUrl != null) {
                    // For the label, resolution "720p" with format name "X" gives "720p (X)". A
                    // blank resolution uses the fallback text, and a missing format name adds no
                    // parentheses.
                    String resolution = videoStream.getResolution();
                    resolution.getClass();
                    if (StringsKt.isBlank(resolution)) {
                        resolution = null;
                    }
                    if (resolution == null) {
                        resolution = "Resolusi tidak diketahui";
                    }
                    MediaFormat format = videoStream.getFormat();
                    String formatName = format != null ? format.name : null;
                    if (formatName == null) {
                        formatName = "";
                    }
                    if (!StringsKt.isBlank(formatName)) {
                        resolution = resolution + " (" + formatName + ")";
                    }
                    MediaFormat format2 = videoStream.getFormat();
                    String mimeType = format2 != null ? format2.mimeType : null;
                    if (mimeType == null) {
                        mimeType = "";
                    }
                    MediaFormat format3 = videoStream.getFormat();
                    String mimeType2 = format3 != null ? format3.mimeType : null;
                    if (mimeType2 == null) {
                        mimeType2 = "";
                    }
                    // The playable flag comes from isPlayableMime on the format's mime and the
                    // stream URL, so a stream with an .m3u8 URL and no format still counts.
                    mediaTrack = new MediaTrack(streamUrl, resolution, mimeType, videoStream.isVideoOnly(), isPlayableMime(mimeType2, streamUrl));
                }
            }
            if (mediaTrack != null) {
                progressiveTracks.add(mediaTrack);
            }
        }
        mediaTracks.addAll(progressiveTracks);
        // Audio streams with a URL become options that carry their mime, or "" when the
        // format is missing.
        Iterable audioStreams = streamInfo.getAudioStreams();
        audioStreams.getClass();
        List audioOptions = new ArrayList();
        for (Object item : audioStreams) {
            AudioStream audioStream = (AudioStream) item;
            String audioUrl = audioStream.getUrl();
            StreamOption opt = null;
            if (audioUrl != null) {
                if (StringsKt.isBlank(audioUrl)) {
                    audioUrl = null;
                }
                if (audioUrl != null) {
                    MediaFormat format = audioStream.getFormat();
                    String mimeType = format != null ? format.mimeType : null;
                    if (mimeType == null) {
                        mimeType = "";
                    }
                    opt = new StreamOption(audioUrl, mimeType);
                }
            }
            if (opt != null) {
                audioOptions.add(opt);
            }
        }
        // Default subtitles come first, then each listed format in order; a lookup that fails is
        // logged and skipped without stopping the others.
        ArrayList candidates = new ArrayList();
        try {
            List defaultSubtitles = streamInfo.getSubtitlesDefault();
            defaultSubtitles.getClass();
            candidates.addAll(defaultSubtitles);
        } catch (Exception e) {
            Log.w("YoutubeRepository", "Failed to extract default YouTube subtitles for " + url, e);
        }
        for (MediaFormat format : CollectionsKt.listOf(new MediaFormat[]{MediaFormat.VTT, MediaFormat.TTML, MediaFormat.TRANSCRIPT1, MediaFormat.TRANSCRIPT2, MediaFormat.TRANSCRIPT3, MediaFormat.SRT})) {
            try {
                List subtitles = streamInfo.getSubtitles(format);
                subtitles.getClass();
                candidates.addAll(subtitles);
            } catch (Exception e) {
                Log.w("YoutubeRepository", "Failed to extract YouTube subtitles in " + format.name + " for " + url, e);
            }
        }
        ArrayList usableTracks = new ArrayList();
        Iterator it3 = candidates.iterator();
        while (it3.hasNext()) {
            Object element = it3.next();
            SubtitlesStream subtitleTrack = (SubtitlesStream) element;
            // A track is kept only when its content is a URL and that URL is not blank.
            if (subtitleTrack.isUrl()) {
                String content = subtitleTrack.getContent();
                content.getClass();
                if (!StringsKt.isBlank(content)) {
                    usableTracks.add(element);
                }
            }
        }
        // Tracks are deduplicated on the triple of content URL, language tag and mime, with a null
        // tag or mime counted as "". The first track seen for each triple is kept.
        HashSet seenTracks = new HashSet();
        ArrayList distinctTracks = new ArrayList();
        for (Object element : usableTracks) {
            SubtitlesStream subtitleStream = (SubtitlesStream) element;
            String subtitleUrl = subtitleStream.getContent();
            String languageTag = subtitleStream.getLanguageTag();
            if (languageTag == null) {
                languageTag = "";
            }
            MediaFormat format = subtitleStream.getFormat();
            String mimeType = format != null ? format.mimeType : null;
            if (mimeType == null) {
                mimeType = "";
            }
            if (seenTracks.add(CollectionsKt.listOf(new String[]{subtitleUrl, languageTag, mimeType}))) {
                distinctTracks.add(element);
            }
        }
        ArrayList<SubtitleOption> subtitleOptions = new ArrayList<SubtitleOption>(CollectionsKt.collectionSizeOrDefault(distinctTracks, 10));
        for (Object track : distinctTracks) {
            subtitleOptions.add(toSubtitleOption((SubtitlesStream) track));
        }
        // Once one track qualifies, the whole list is returned in HLS-then-progressive order,
        // unplayable tracks included.
        if (!mediaTracks.isEmpty()) {
            for (MediaTrack track : mediaTracks) {
                // A video-only track qualifies only when audio options also exist. Any other
                // playable track qualifies on its own.
                if (track.isPlayable() && (!track.isVideoOnly() || !audioOptions.isEmpty())) {
                    return new StreamGroup(mediaTracks, audioOptions, subtitleOptions, hlsPreferred);
                }
            }
        }
        // Also reached when no track was built at all; extractStreams treats this as a failed
        // attempt.
        throw new IllegalStateException("Extractor did not return a playable video stream.");
    }

    /**
     * Initialization runs once per instance. Locking on NewPipe.class keeps concurrent instances from
     * running NewPipe.init at the same time.
     */
    public final StreamingService getService() {
        // The unlocked read skips the lock after initialization, and the second read inside the
        // lock stops a thread that waited from calling init again.
        if (!this.initialized) {
            synchronized (NewPipe.class) {
                if (!this.initialized) {
                    NewPipe.init(this.downloader);
                    this.initialized = true;
                }
            }
        }
        // The service is looked up by name on every call, after initialization.
        StreamingService service = NewPipe.getService("YouTube");
        service.getClass();
        return service;
    }

    /**
     * Builds a SubtitleOption from the track's content URL, display language, normalized mime and
     * label.
     */
    public final SubtitleOption toSubtitleOption(SubtitlesStream subtitle) {
        String rawMime;
        String formatName;
        String labelStart;
        MediaFormat format = subtitle.getFormat();
        if (format != null) {
            rawMime = format.mimeType;
        } else {
            rawMime = null;
        }
        if (rawMime == null) {
            rawMime = "";
        }
        // Matching is case-insensitive through Locale.ROOT lowercasing, so "TEXT/SRT" becomes
        // "application/x-subrip". A missing format gives "", which falls to the default case.
        String lowerMime = rawMime.toLowerCase(Locale.ROOT);
        lowerMime.getClass();
        // unknown types keep their original spelling
        String mime = rawMime;
        switch (lowerMime) {
            case "application/srt":
            case "text/srt":
            case "application/x-subrip":
                mime = "application/x-subrip";
                break;
            case "text/vtt":
            case "application/webvtt":
                mime = "text/vtt";
                break;
            case "application/ttml":
            case "application/ttml+xml":
                mime = "application/ttml+xml";
                break;
            default:
                break;
        }
        String displayLanguage = subtitle.getDisplayLanguageName();
        MediaFormat format4 = subtitle.getFormat();
        if (format4 != null) {
            formatName = format4.name;
        } else {
            formatName = null;
        }
        if (formatName == null) {
            formatName = "";
        }
        String url = subtitle.getContent();
        url.getClass();
        displayLanguage.getClass();
        StringBuilder sb = new StringBuilder();
        // The label is the language (or "Subtitle" if it is blank), then " - " and the format
        // name if present, then " (otomatis)" when the track is auto-generated. For example: "en - X (otomatis)".
        if (StringsKt.isBlank(displayLanguage)) {
            labelStart = "Subtitle";
        } else {
            labelStart = displayLanguage;
        }
        sb.append(labelStart);
        if (!StringsKt.isBlank(formatName)) {
            sb.append(" - ");
            sb.append(formatName);
        }
        if (subtitle.isAutoGenerated()) {
            sb.append(" (otomatis)");
        }
        String displayName = sb.toString();
        // supported is true only for the three normalized mimes. For example, "application/webvtt"
        // maps to "text/vtt" and is supported, while "" is not.
        boolean supported = SetsKt.setOf(new String[]{"text/vtt", "application/x-subrip", "application/ttml+xml"}).contains(mime);
        return new SubtitleOption(url, displayLanguage, mime, displayName, supported);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
