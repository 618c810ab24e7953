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

/**
 * Every loader is synchronized on this instance and replaces continuationProvider. loadNextPage
 * therefore always continues the listing that was loaded most recently.
 */
public final class YoutubeRepository {
    public static final Companion Companion = new Companion(null);
    public final OkHttpExtractor cache = new OkHttpExtractor();
    /**
     * This stays null until a listing is loaded, and loadHome sets it back to null. While it is
     * null, loadNextPage returns an empty page with a null cursor.
     */
    public Function1 continuationProvider;
    public volatile boolean initialized;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
    /**
     * Tab indices from loadChannel are positions in this list, so loadChannelTab only makes sense
     * after a matching loadChannel call.
     */
    public List channelTabs = CollectionsKt.emptyList();

    public final synchronized ChannelPage loadChannel(String channelUrl) {
        String avatarUrl;
        channelUrl.getClass();
        StreamingService service = getService();
        ChannelExtractor channelInfo = service.getChannelExtractor(channelUrl);
        channelInfo.fetchPage();
        List tabs = channelInfo.getTabs();
        tabs.getClass();
        // A tab is kept when at least one of its content filters is in this set.
        Set of = SetsKt.setOf(new String[]{"videos", "shorts", "livestreams"});
        List list = tabs;
        List list2 = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            List filters = ((ListLinkHandler) next).getContentFilters();
            filters.getClass();
            // A tab whose filter list is empty can never match, so it is skipped.
            if (Objects.nonNull(filters) && filters.isEmpty()) {
                // tabs without content filters are skipped
            } else {
                Iterator it2 = filters.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    if (of.contains(it2.next())) {
                        list2.add(next);
                        break;
                    }
                }
            }
        }
        // If no tab matched, every tab is kept, so a channel never ends up with zero tabs because
        // of the filter.
        if (!list2.isEmpty()) {
            tabs = list2;
        }
        // This must be stored before the TabEntry list is built, because each TabEntry index is a
        // position in this exact list.
        this.channelTabs = tabs;
        List list3 = tabs;
        ArrayList<TabEntry> arrayList3 = new ArrayList<TabEntry>(CollectionsKt.collectionSizeOrDefault(list3, 10));
        int i2 = 0;
        for (Object obj : list3) {
            int i3 = i2 + 1;
            // The counter only goes negative after int overflow.
            if (i2 < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String name = service.getChannelTabExtractor((ListLinkHandler) obj).getName();
            name.getClass();
            arrayList3.add(new TabEntry(i2, name));
            i2 = i3;
        }
        ArrayList<TabEntry> list4 = arrayList3;
        String name2 = channelInfo.getName();
        name2.getClass();
        String description = channelInfo.getDescription();
        description.getClass();
        List avatars = channelInfo.getAvatars();
        avatars.getClass();
        Image thumbnailItem = (Image) CollectionsKt.firstOrNull(avatars);
        if (thumbnailItem != null) {
            avatarUrl = thumbnailItem.getUrl();
        } else {
            avatarUrl = null;
        }
        // A channel with no avatar gets an empty string here, never null.
        if (avatarUrl == null) {
            avatarUrl = "";
        }
        long subscriberCount = channelInfo.getSubscriberCount();
        String url = channelInfo.getUrl();
        url.getClass();
        ChannelMeta channelMeta = new ChannelMeta(name2, description, avatarUrl, subscriberCount, url);
        return new ChannelPage(channelMeta, list4);
    }

    /**
     * The cursor comes from the Page returned by the previous load call. It is resolved against
     * whichever extractor that call installed.
     */
    public final synchronized Page loadNextPage(org.schabi.newpipe.extractor.Page cursor) {
        cursor.getClass();
        Function1 callback2 = this.continuationProvider;
        if (callback2 == null) {
            return new Page(CollectionsKt.emptyList(), null);
        }
        return toPageResult((ListExtractor.InfoItemsPage) callback2.invoke(cursor));
    }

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
    public final Page toPageResult(ListExtractor.InfoItemsPage results) {
        Iterable items = results.getItems();
        items.getClass();
        ArrayList<StreamInfoItem> videos = new ArrayList();
        for (Object obj : items) {
            StreamInfoItem videoStream = null;
            if (obj instanceof StreamInfoItem) {
                videoStream = (StreamInfoItem) obj;
            }
            if (videoStream != null) {
                videos.add(videoStream);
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
        ArrayList<StreamInfoItem> list3 = filtered;
        ArrayList<YoutubeVideoResult> results2 = new ArrayList<YoutubeVideoResult>(CollectionsKt.collectionSizeOrDefault(list3, 10));
        for (StreamInfoItem info : list3) {
            String url = info.getUrl();
            url.getClass();
            String name2 = info.getName();
            name2.getClass();
            List thumbnails = info.getThumbnails();
            thumbnails.getClass();
            Image thumbnail = (Image) CollectionsKt.firstOrNull(thumbnails);
            String thumbnailUrl;
            if (thumbnail != null) {
                thumbnailUrl = thumbnail.getUrl();
            } else {
                thumbnailUrl = null;
            }
            // Missing thumbnail, uploader and uploader URL all become empty strings.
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
            results2.add(new YoutubeVideoResult(name2, url, thumbnailUrl, uploader, duration, uploaderUrl, isLive));
        }
        return new Page(results2, results.getNextPage());
    }

    /**
     * An index that does not resolve to a tab in channelTabs is rejected with
     * IllegalArgumentException.
     */
    public final synchronized Page loadChannelTab(int tabIndex) {
        ListLinkHandler orNull = (ListLinkHandler) CollectionsKt.getOrNull(this.channelTabs, tabIndex);
        if (orNull == null) {
            throw new IllegalArgumentException("Unknown YouTube channel tab: " + tabIndex);
        }
        ChannelTabExtractor channelTabExtractor = getService().getChannelTabExtractor(orNull);
        channelTabExtractor.getClass();
        channelTabExtractor.fetchPage();
        // The provider is installed before the first page is fetched, so it already points at this
        // tab's extractor even if the fetch throws.
        this.continuationProvider = cursor -> nextChannelPage(channelTabExtractor, (org.schabi.newpipe.extractor.Page) cursor);
        ListExtractor.InfoItemsPage firstPage = channelTabExtractor.getInitialPage();
        firstPage.getClass();
        return toPageResult(firstPage);
    }

    public final synchronized Page loadFeed(String feedId) {
        feedId.getClass();
        KioskExtractor fetch = getService().getKioskList().getExtractorById(feedId, null);
        fetch.fetchPage();
        this.continuationProvider = cursor -> nextFeedPage(fetch, (org.schabi.newpipe.extractor.Page) cursor);
        ListExtractor.InfoItemsPage firstPage = fetch.getInitialPage();
        firstPage.getClass();
        return toPageResult(firstPage);
    }

    /**
     * Builds one mixed page from the last search plus three fixed feeds. The result has no
     * continuation.
     */
    public final synchronized Page loadHome(String lastSearchQuery) {
        ArrayList feedResults = new ArrayList();
        // A blank query is treated as no query at all.
        if (lastSearchQuery != null && StringsKt.isBlank(lastSearchQuery)) {
            lastSearchQuery = null;
        }
        String query = lastSearchQuery;
        if (query != null) {
            // Each source fails on its own: the error is logged and the remaining sources still
            // load.
            try {
                feedResults.add(CollectionsKt.take(loadSearch(query).getItems(), 12));
            } catch (Exception e) {
                Log.w("YoutubeRepository", "Failed to load last-search YouTube home source", e);
            }
        }
        for (String str : (List<String>) CollectionsKt.listOf(new String[]{"trending_gaming", "trending_music", "live"})) {
            try {
                feedResults.add(CollectionsKt.take(loadFeed(str).getItems(), 12));
            } catch (Exception e) {
                Log.w("YoutubeRepository", "Failed to load YouTube home source " + str, e);
            }
        }
        // loadSearch and loadFeed above each installed their own provider. Without this reset,
        // loadNextPage would continue the "live" feed instead of the home page.
        this.continuationProvider = null;
        ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(feedResults, 10));
        for (Object next : feedResults) {
            arrayList3.add(CollectionsKt.shuffled((List) next));
        }
        // Sources are merged round-robin in the order search, gaming, music, live. Then only the
        // first occurrence of each URL is kept.
        List interleave = interleave(arrayList3);
        HashSet hashSet = new HashSet();
        List list2 = new ArrayList();
        Iterator it = interleave.iterator();
        while (it.hasNext()) {
            Object next2 = it.next();
            if (hashSet.add(((YoutubeVideoResult) next2).getUrl())) {
                list2.add(next2);
            }
        }
        // The combined page is cut to 48 and carries a null cursor.
        return new Page(CollectionsKt.take(list2, 48), null);
    }

    public final synchronized Page loadSearch(String query) {
        query.getClass();
        StreamingService service = getService();
        SearchExtractor searchPager = service.getSearchExtractor(service.getSearchQHFactory().fromQuery(query));
        searchPager.fetchPage();
        this.continuationProvider = cursor -> nextSearchPage(searchPager, (org.schabi.newpipe.extractor.Page) cursor);
        ListExtractor.InfoItemsPage firstPage = searchPager.getInitialPage();
        firstPage.getClass();
        return toPageResult(firstPage);
    }

    /**
     * Takes one item from each list per round. For [a1,a2], [b1], [c1,c2,c3] the result is
     * a1,b1,c1,a2,c2,c3. An empty input gives an empty list.
     */
    public final List interleave(List iters) {
        boolean hasNext;
        List list = new ArrayList();
        List list2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iters, 10));
        Iterator it = iters.iterator();
        while (it.hasNext()) {
            list2.add(((List) it.next()).iterator());
        }
        List iterators = list2;
        // The iterator list never shrinks. The loop ends only when no iterator has an item left.
        while (!iterators.isEmpty()) {
            List it2 = iterators;
            Iterator it3 = it2.iterator();
            // stop once every source is exhausted
            do {
                if (it3.hasNext()) {
                    hasNext = ((Iterator) it3.next()).hasNext();
                } else {
                    return list;
                }
            } while (!hasNext);
            Iterator it4 = it2.iterator();
            while (it4.hasNext()) {
                Iterator it5 = (Iterator) it4.next();
                if (it5.hasNext()) {
                    list.add(it5.next());
                }
            }
        }
        return list;
    }

    /**
     * A track counts as playable on an mp4, webm or mpegurl mime match, or on an .m3u8 URL match,
     * all tested case-insensitively.
     */
    public final boolean isPlayableMime(String mime, String url) {
        return StringsKt.contains(mime, "video/mp4", true) || StringsKt.contains(mime, "video/webm", true) || StringsKt.contains(mime, "mpegurl", true) || StringsKt.contains(url, ".m3u8", true);
    }

    public final void clearCache() {
        this.cache.cancelAll();
    }

    /**
     * Makes at most two attempts, 350 ms apart, and logs each failure. After the second failure
     * the last exception is rethrown unchecked, even when it is a checked one.
     */
    public final StreamGroup extractStreams(String url, boolean requireLive) {
        url.getClass();
        Throwable th = null;
        int i = 0;
        while (true) {
            try {
                return extractStreamsOnce(url, requireLive);
            } catch (Exception e) {
                th = e;
                i++;
                Log.w("YoutubeRepository", "YouTube stream extraction attempt " + i + "/" + 2 + " failed for " + url, th);
                if (i >= 2) {
                    if (th == null) {
                        th = new IllegalStateException("Unable to extract YouTube streams.");
                    }
                    throw sneakyThrow(th);
                } else {
                    try {
                        Thread.sleep(350L);
                    } catch (InterruptedException e2) {
                        // The interrupt flag is restored before rethrowing, so callers higher up
                        // can still see the interruption.
                        Thread.currentThread().interrupt();
                        throw sneakyThrow(e2);
                    }
                }
            }
        }
    }

    /**
     * Builds the track list in this order: the live HLS track first (if any), then deduplicated
     * progressive streams. Video-only options and subtitles are gathered separately.
     */
    public final StreamGroup extractStreamsOnce(String url, boolean requireLive) throws ExtractionException {
        StreamingService service = getService();
        StreamExtractor streamInfo = service.getStreamExtractor(service.getStreamLHFactory().fromUrl(url));
        streamInfo.getClass();
        streamInfo.fetchPage();
        // Passing requireLive forces the HLS lookup even when the stream type is not live.
        boolean hasLiveAlternative = requireLive || streamInfo.getStreamType() == StreamType.LIVE_STREAM || streamInfo.getStreamType() == StreamType.AUDIO_LIVE_STREAM;
        ArrayList<MediaTrack> mediaTracks = new ArrayList();
        if (hasLiveAlternative) {
            // Failing to get an HLS URL is logged and is not fatal; the progressive streams can
            // still satisfy the result.
            try {
                String orNull = streamInfo.getHlsUrl();
                orNull.getClass();
                if (StringsKt.isBlank(orNull)) {
                    orNull = null;
                }
                if (orNull != null) {
                    mediaTracks.add(new MediaTrack(orNull, "Live (HLS)", "application/x-mpegURL", false, true));
                }
            } catch (Exception e) {
                Log.w("YoutubeRepository", "Failed to extract YouTube live HLS URL for " + url, e);
            }
        }
        List primaryStreams = streamInfo.getVideoStreams();
        primaryStreams.getClass();
        List secondaryStreams = streamInfo.getVideoOnlyStreams();
        secondaryStreams.getClass();
        // Muxed video streams come before video-only ones. Only the first stream per URL is kept, with
        // a null URL counted as "".
        Iterable plus = CollectionsKt.plus((Collection) primaryStreams, (Iterable) secondaryStreams);
        HashSet seenUrls = new HashSet();
        ArrayList arrayList = new ArrayList();
        Iterator it = plus.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            String str2 = "";
            if (!hasNext) {
                break;
            }
            Object streamItem = it.next();
            VideoStream si = (VideoStream) streamItem;
            String str3 = si.getUrl();
            if (str3 == null) {
                str3 = str2;
            }
            if (seenUrls.add(str3)) {
                arrayList.add(streamItem);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            MediaTrack mediaTrack = null;
            VideoStream streamItem2 = (VideoStream) it2.next();
            String url3 = streamItem2.getUrl();
            // Streams without a URL, or with a blank one, produce no track.
            if (url3 != null) {
                if (StringsKt.isBlank(url3)) {
                    url3 = null;
                }
                if (url3 != null) {
                    String resolution = streamItem2.getResolution();
                    resolution.getClass();
                    if (StringsKt.isBlank(resolution)) {
                        resolution = null;
                    }
                    if (resolution == null) {
                        resolution = "Resolusi tidak diketahui";
                    }
                    MediaFormat format = streamItem2.getFormat();
                    String displayName = format != null ? format.name : null;
                    if (displayName == null) {
                        displayName = "";
                    }
                    // The format name is appended in parentheses, e.g. resolution "720p" with
                    // format name "X" gives "720p (X)".
                    if (!StringsKt.isBlank(displayName)) {
                        resolution = resolution + " (" + displayName + ")";
                    }
                    String str4 = resolution;
                    MediaFormat format2 = streamItem2.getFormat();
                    String mimeType = format2 != null ? format2.mimeType : null;
                    if (mimeType == null) {
                        mimeType = "";
                    }
                    String str5 = mimeType;
                    MediaFormat format3 = streamItem2.getFormat();
                    String mimeType2 = format3 != null ? format3.mimeType : null;
                    if (mimeType2 == null) {
                        mimeType2 = "";
                    }
                    mediaTrack = new MediaTrack(url3, str4, str5, streamItem2.isVideoOnly(), isPlayableMime(mimeType2, url3));
                }
            }
            if (mediaTrack != null) {
                arrayList2.add(mediaTrack);
            }
        }
        mediaTracks.addAll(arrayList2);
        // Audio streams with a URL become options that carry their mime, or "" when the
        // format is missing.
        Iterable videoOnly = streamInfo.getAudioStreams();
        videoOnly.getClass();
        ArrayList arrayList4 = new ArrayList();
        for (Object item : videoOnly) {
            AudioStream videoStream = (AudioStream) item;
            String url4 = videoStream.getUrl();
            StreamOption opt = null;
            if (url4 != null) {
                if (StringsKt.isBlank(url4)) {
                    url4 = null;
                }
                if (url4 != null) {
                    MediaFormat format = videoStream.getFormat();
                    String value = format != null ? format.mimeType : null;
                    if (value == null) {
                        value = "";
                    }
                    opt = new StreamOption(url4, value);
                }
            }
            if (opt != null) {
                arrayList4.add(opt);
            }
        }
        List videoOnlyOptions = arrayList4;
        // Default subtitles come first, then each of the six formats in turn. A failure in one
        // source is logged and does not stop the others.
        ArrayList candidates = new ArrayList();
        try {
            List defaultSubtitles = streamInfo.getSubtitlesDefault();
            defaultSubtitles.getClass();
            candidates.addAll(defaultSubtitles);
        } catch (Exception e2) {
            Log.w("YoutubeRepository", "Failed to extract default YouTube subtitles for " + url, e2);
        }
        for (MediaFormat format4 : (List<MediaFormat>) CollectionsKt.listOf(new MediaFormat[]{MediaFormat.VTT, MediaFormat.TTML, MediaFormat.TRANSCRIPT1, MediaFormat.TRANSCRIPT2, MediaFormat.TRANSCRIPT3, MediaFormat.SRT})) {
            try {
                List subtitles = streamInfo.getSubtitles(format4);
                subtitles.getClass();
                candidates.addAll(subtitles);
            } catch (Exception e3) {
                Log.w("YoutubeRepository", "Failed to extract YouTube subtitles in " + format4.name + " for " + url, e3);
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
        HashSet seenTracks = new HashSet();
        ArrayList distinctTracks = new ArrayList();
        for (Object element2 : usableTracks) {
            SubtitlesStream subtitleTrack2 = (SubtitlesStream) element2;
            String url5 = subtitleTrack2.getContent();
            String displayLanguage = subtitleTrack2.getLanguageTag();
            if (displayLanguage == null) {
                displayLanguage = "";
            }
            MediaFormat format5 = subtitleTrack2.getFormat();
            String mimeType3 = format5 != null ? format5.mimeType : null;
            if (mimeType3 == null) {
                mimeType3 = "";
            }
            // Tracks count as duplicates when URL, language and mime all match. The first
            // occurrence wins.
            if (seenTracks.add(CollectionsKt.listOf(new String[]{url5, displayLanguage, mimeType3}))) {
                distinctTracks.add(element2);
            }
        }
        ArrayList<SubtitleOption> vodSubtitles = new ArrayList<SubtitleOption>(CollectionsKt.collectionSizeOrDefault(distinctTracks, 10));
        for (Object track : distinctTracks) {
            vodSubtitles.add(toSubtitleTrack((SubtitlesStream) track));
        }
        if (!mediaTracks.isEmpty()) {
            for (MediaTrack track : mediaTracks) {
                // A video-only track qualifies only when audio options also exist. Any other
                // playable track qualifies on its own.
                if (track.isPlayable() && (!track.isVideoOnly() || !videoOnlyOptions.isEmpty())) {
                    return new StreamGroup(mediaTracks, videoOnlyOptions, vodSubtitles, hasLiveAlternative);
                }
            }
        }
        // Reaching this point means no track qualified.
        throw new IllegalStateException("Extractor did not return a playable video stream.");
    }

    /**
     * Initialization runs once per instance. Locking on NewPipe.class keeps concurrent instances from
     * running NewPipe.init at the same time.
     */
    public final StreamingService getService() {
        if (!this.initialized) {
            synchronized (NewPipe.class) {
                // Checked again inside the lock because another thread may have finished
                // initializing while this one waited. The volatile flag makes that write visible.
                if (!this.initialized) {
                    NewPipe.init(this.cache);
                    this.initialized = true;
                }
            }
        }
        StreamingService requestClient = NewPipe.getService("YouTube");
        requestClient.getClass();
        return requestClient;
    }

    public final SubtitleOption toSubtitleTrack(SubtitlesStream info) {
        String str;
        String str2;
        String str3;
        MediaFormat format2 = info.getFormat();
        if (format2 != null) {
            str = format2.mimeType;
        } else {
            str = null;
        }
        if (str == null) {
            str = "";
        }
        String rawMime = str;
        // Locale.ROOT keeps the lowercasing independent of the device locale, so alias matching
        // behaves the same everywhere.
        String format3 = rawMime.toLowerCase(Locale.ROOT);
        format3.getClass();
        // unknown types keep their original spelling
        String mime = rawMime;
        // Aliases collapse to one mime per format, so the supported check below needs only three
        // entries.
        switch (format3) {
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
        String displayLanguage = info.getDisplayLanguageName();
        MediaFormat format4 = info.getFormat();
        if (format4 != null) {
            str2 = format4.name;
        } else {
            str2 = null;
        }
        String formatName = str2 == null ? "" : str2;
        String url = info.getContent();
        url.getClass();
        displayLanguage.getClass();
        StringBuilder sb = new StringBuilder();
        // The label is the language (or "Subtitle" if it is blank), then " - " and the format
        // name if present, then " (otomatis)" when the track is auto-generated. For example: "en - X (otomatis)".
        if (StringsKt.isBlank(displayLanguage)) {
            str3 = "Subtitle";
        } else {
            str3 = displayLanguage;
        }
        sb.append(str3);
        if (!StringsKt.isBlank(formatName)) {
            sb.append(" - ");
            sb.append(formatName);
        }
        if (info.isAutoGenerated()) {
            sb.append(" (otomatis)");
        }
        String displayName = sb.toString();
        // Only the three normalized mimes are marked supported. Unknown mimes keep their spelling
        // and are reported as unsupported.
        boolean supported = SetsKt.setOf(new String[]{"text/vtt", "application/x-subrip", "application/ttml+xml"}).contains(mime);
        return new SubtitleOption(url, displayLanguage, mime, displayName, supported);
    }

    /**
     * The cast is erased at runtime, so any Throwable escapes without a throws clause. The return
     * type lets callers write "throw sneakyThrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
