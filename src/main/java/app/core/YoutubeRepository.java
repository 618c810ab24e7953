package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

/**
 * Every loader is synchronized on this instance and replaces continuationProvider. loadNextPage
 * therefore always continues the listing that was loaded most recently.
 */
public final class YoutubeRepository {
    public static final Companion Companion = new Companion(null);
    public final Cache cache = new Cache();
    /**
     * This stays null until a listing is loaded, and loadHome sets it back to null. While it is
     * null, loadNextPage returns an empty page with a null cursor.
     */
    public fc0 continuationProvider;
    public volatile boolean initialized;

    public static final class Companion {
        public Companion(ku marker) {
            this();
        }

        public Companion() {
        }
    }
    /**
     * Tab indices from loadChannel are positions in this list, so loadChannelTab only makes sense
     * after a matching loadChannel call.
     */
    public List channelTabs = xj.k();

    public final synchronized ChannelPage loadChannel(String channelUrl) {
        String avatarUrl;
        channelUrl.getClass();
        w12 service = getService();
        sg channelInfo = service.a(channelUrl);
        channelInfo.b();
        List tabs = channelInfo.t();
        tabs.getClass();
        // A tab is kept when at least one of its content filters is in this set.
        Set of = sv1.d(new String[]{"videos", "shorts", "livestreams"});
        List list = tabs;
        List list2 = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            List filters = ((yq0) next).d();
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
        ArrayList<TabEntry> arrayList3 = new ArrayList<TabEntry>(yj.u(list3, 10));
        int i2 = 0;
        for (Object obj : list3) {
            int i3 = i2 + 1;
            // The counter only goes negative after int overflow.
            if (i2 < 0) {
                xj.t();
            }
            String name = service.d((yq0) obj).k();
            name.getClass();
            arrayList3.add(new TabEntry(i2, name));
            i2 = i3;
        }
        ArrayList<TabEntry> list4 = arrayList3;
        String name2 = channelInfo.k();
        name2.getClass();
        String description = channelInfo.o();
        description.getClass();
        List avatars = channelInfo.q();
        avatars.getClass();
        bi0 thumbnailItem = (bi0) fk.L(avatars);
        if (thumbnailItem != null) {
            avatarUrl = thumbnailItem.a();
        } else {
            avatarUrl = null;
        }
        // A channel with no avatar gets an empty string here, never null.
        if (avatarUrl == null) {
            avatarUrl = "";
        }
        long subscriberCount = channelInfo.s();
        String url = channelInfo.r();
        url.getClass();
        ChannelMeta channelMeta = new ChannelMeta(name2, description, avatarUrl, subscriberCount, url);
        return new ChannelPage(channelMeta, list4);
    }

    /**
     * The cursor comes from the Page returned by the previous load call. It is resolved against
     * whichever extractor that call installed.
     */
    public final synchronized Page loadNextPage(qc1 cursor) {
        cursor.getClass();
        fc0 callback2 = this.continuationProvider;
        if (callback2 == null) {
            return new Page(xj.k(), null);
        }
        return toPageResult((rq0.a) callback2.invoke(cursor));
    }

    public static rq0.a nextChannelPage(oh pager, qc1 cursor) {
        cursor.getClass();
        return pager.s(cursor);
    }

    public static rq0.a nextFeedPage(io0 pager, qc1 cursor) {
        cursor.getClass();
        return pager.s(cursor);
    }

    public static rq0.a nextSearchPage(wt1 pager, qc1 cursor) {
        cursor.getClass();
        return pager.s(cursor);
    }

    /**
     * Only m12 items become results. Other item types in the page are dropped without notice.
     */
    public final Page toPageResult(rq0.a results) {
        Iterable items = results.b();
        items.getClass();
        ArrayList<m12> videos = new ArrayList();
        for (Object obj : items) {
            m12 videoStream = null;
            if (obj instanceof m12) {
                videoStream = (m12) obj;
            }
            if (videoStream != null) {
                videos.add(videoStream);
            }
        }
        ArrayList<m12> filtered = new ArrayList();
        for (m12 item : videos) {
            String name = item.e();
            name.getClass();
            // Items whose name is flagged by v22.Y are left out.
            if (!v22.Y(name)) {
                filtered.add(item);
            }
        }
        ArrayList<m12> list3 = filtered;
        ArrayList<YoutubeVideoResult> results2 = new ArrayList<YoutubeVideoResult>(yj.u(list3, 10));
        for (m12 info : list3) {
            String url = info.b();
            url.getClass();
            String name2 = info.e();
            name2.getClass();
            List thumbnails = info.d();
            thumbnails.getClass();
            bi0 thumbnail = (bi0) fk.L(thumbnails);
            String thumbnailUrl;
            if (thumbnail != null) {
                thumbnailUrl = thumbnail.a();
            } else {
                thumbnailUrl = null;
            }
            // Missing thumbnail, uploader and uploader URL all become empty strings.
            if (thumbnailUrl == null) {
                thumbnailUrl = "";
            }
            String uploader = info.k();
            if (uploader == null) {
                uploader = "";
            }
            long duration = info.h();
            String uploaderUrl = info.l();
            if (uploaderUrl == null) {
                uploaderUrl = "";
            }
            // Both video and audio live streams count as live.
            boolean isLive = info.i() == u12.LIVE_STREAM || info.i() == u12.AUDIO_LIVE_STREAM;
            results2.add(new YoutubeVideoResult(url, name2, thumbnailUrl, uploader, duration, uploaderUrl, isLive));
        }
        return new Page(results2, results.c());
    }

    /**
     * An index that does not resolve to a tab in channelTabs is rejected with
     * IllegalArgumentException.
     */
    public final synchronized Page loadChannelTab(int tabIndex) {
        yq0 orNull = (yq0) fk.M(this.channelTabs, tabIndex);
        if (orNull == null) {
            throw new IllegalArgumentException("Unknown YouTube channel tab: " + tabIndex);
        }
        oh channelTabExtractor = getService().d(orNull);
        channelTabExtractor.getClass();
        channelTabExtractor.b();
        // The provider is installed before the first page is fetched, so it already points at this
        // tab's extractor even if the fetch throws.
        this.continuationProvider = cursor -> nextChannelPage(channelTabExtractor, (qc1) cursor);
        rq0.a firstPage = channelTabExtractor.q();
        firstPage.getClass();
        return toPageResult(firstPage);
    }

    public final synchronized Page loadFeed(String feedId) {
        feedId.getClass();
        io0 fetch = getService().f().b(feedId, null);
        fetch.b();
        this.continuationProvider = cursor -> nextFeedPage(fetch, (qc1) cursor);
        rq0.a firstPage = fetch.q();
        firstPage.getClass();
        return toPageResult(firstPage);
    }

    /**
     * Builds one mixed page from the last search plus three fixed feeds. The result has no
     * continuation.
     */
    public final synchronized Page loadHome(String lastSearchQuery) {
        ArrayList feedResults = new ArrayList();
        // A query flagged by v22.Y is treated as no query at all.
        if (lastSearchQuery != null && v22.Y(lastSearchQuery)) {
            lastSearchQuery = null;
        }
        String query = lastSearchQuery;
        if (query != null) {
            // Each source fails on its own: the error is logged and the remaining sources still
            // load.
            try {
                feedResults.add(fk.a0(loadSearch(query).getItems(), 12));
            } catch (Exception e) {
                Log.w("YoutubeRepository", "Failed to load last-search YouTube home source", e);
            }
        }
        for (String str : (List<String>) xj.n(new String[]{"trending_gaming", "trending_music", "live"})) {
            try {
                feedResults.add(fk.a0(loadFeed(str).getItems(), 12));
            } catch (Exception e) {
                Log.w("YoutubeRepository", "Failed to load YouTube home source " + str, e);
            }
        }
        // loadSearch and loadFeed above each installed their own provider. Without this reset,
        // loadNextPage would continue the "live" feed instead of the home page.
        this.continuationProvider = null;
        ArrayList arrayList3 = new ArrayList(yj.u(feedResults, 10));
        for (Object next : feedResults) {
            arrayList3.add(wj.e((List) next));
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
        // The combined page passes through fk.a0 with 48 and carries a null cursor.
        return new Page(fk.a0(list2, 48), null);
    }

    public final synchronized Page loadSearch(String query) {
        query.getClass();
        w12 service = getService();
        wt1 searchPager = service.h(service.i().r(query));
        searchPager.b();
        this.continuationProvider = cursor -> nextSearchPage(searchPager, (qc1) cursor);
        rq0.a firstPage = searchPager.q();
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
        List list2 = new ArrayList(yj.u(iters, 10));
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
     * all tested through v22.K.
     */
    public final boolean isPlayableMime(String mime, String url) {
        return v22.K(mime, "video/mp4", true) || v22.K(mime, "video/webm", true) || v22.K(mime, "mpegurl", true) || v22.K(url, ".m3u8", true);
    }

    public final void clearCache() {
        this.cache.clear();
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
    public final StreamGroup extractStreamsOnce(String url, boolean requireLive) throws l70 {
        w12 service = getService();
        j12 streamInfo = service.l(service.m().d(url));
        streamInfo.getClass();
        streamInfo.b();
        // Passing requireLive forces the HLS lookup even when the stream type is not live.
        boolean hasLiveAlternative = requireLive || streamInfo.s() == u12.LIVE_STREAM || streamInfo.s() == u12.AUDIO_LIVE_STREAM;
        ArrayList<MediaTrack> mediaTracks = new ArrayList();
        if (hasLiveAlternative) {
            // Failing to get an HLS URL is logged and is not fatal; the progressive streams can
            // still satisfy the result.
            try {
                String orNull = streamInfo.r();
                orNull.getClass();
                if (v22.Y(orNull)) {
                    orNull = null;
                }
                if (orNull != null) {
                    mediaTracks.add(new MediaTrack(orNull, "Live (HLS)", "application/x-mpegURL", false, true));
                }
            } catch (Exception e) {
                Log.w("YoutubeRepository", "Failed to extract YouTube live HLS URL for " + url, e);
            }
        }
        List primaryStreams = streamInfo.w();
        primaryStreams.getClass();
        List secondaryStreams = streamInfo.v();
        secondaryStreams.getClass();
        // Streams from w() come before those from v(). Only the first stream per URL is kept, with
        // a null URL counted as "".
        Iterable plus = fk.V(primaryStreams, secondaryStreams);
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
            wg2 si = (wg2) streamItem;
            String str3 = si.e();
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
            wg2 streamItem2 = (wg2) it2.next();
            String url3 = streamItem2.e();
            // Streams without a URL, or with one flagged by v22.Y, produce no track.
            if (url3 != null) {
                if (v22.Y(url3)) {
                    url3 = null;
                }
                if (url3 != null) {
                    String resolution = streamItem2.h();
                    resolution.getClass();
                    if (v22.Y(resolution)) {
                        resolution = null;
                    }
                    if (resolution == null) {
                        resolution = "Resolusi tidak diketahui";
                    }
                    vz0 format = streamItem2.d();
                    String displayName = format != null ? format.f : null;
                    if (displayName == null) {
                        displayName = "";
                    }
                    // The format name is appended in parentheses, e.g. resolution "720p" with
                    // format name "X" gives "720p (X)".
                    if (!v22.Y(displayName)) {
                        resolution = resolution + " (" + displayName + ")";
                    }
                    String str4 = resolution;
                    vz0 format2 = streamItem2.d();
                    String mimeType = format2 != null ? format2.h : null;
                    if (mimeType == null) {
                        mimeType = "";
                    }
                    String str5 = mimeType;
                    vz0 format3 = streamItem2.d();
                    String mimeType2 = format3 != null ? format3.h : null;
                    if (mimeType2 == null) {
                        mimeType2 = "";
                    }
                    mediaTrack = new MediaTrack(url3, str4, str5, streamItem2.i(), isPlayableMime(mimeType2, url3));
                }
            }
            if (mediaTrack != null) {
                arrayList2.add(mediaTrack);
            }
        }
        mediaTracks.addAll(arrayList2);
        // Video-only streams with a URL become options that carry their mime, or "" when the
        // format is missing.
        Iterable videoOnly = streamInfo.q();
        videoOnly.getClass();
        ArrayList arrayList4 = new ArrayList();
        for (Object item : videoOnly) {
            f12 videoStream = (p8) item;
            String url4 = videoStream.e();
            StreamOption opt = null;
            if (url4 != null) {
                if (v22.Y(url4)) {
                    url4 = null;
                }
                if (url4 != null) {
                    vz0 format = videoStream.d();
                    String value = format != null ? format.h : null;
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
            List defaultSubtitles = streamInfo.u();
            defaultSubtitles.getClass();
            candidates.addAll(defaultSubtitles);
        } catch (Exception e2) {
            Log.w("YoutubeRepository", "Failed to extract default YouTube subtitles for " + url, e2);
        }
        for (vz0 format4 : (List<vz0>) xj.n(new vz0[]{vz0.VTT, vz0.TTML, vz0.TRANSCRIPT1, vz0.TRANSCRIPT2, vz0.TRANSCRIPT3, vz0.SRT})) {
            try {
                List subtitles = streamInfo.t(format4);
                subtitles.getClass();
                candidates.addAll(subtitles);
            } catch (Exception e3) {
                Log.w("YoutubeRepository", "Failed to extract YouTube subtitles in " + format4.f + " for " + url, e3);
            }
        }
        ArrayList usableTracks = new ArrayList();
        Iterator it3 = candidates.iterator();
        while (it3.hasNext()) {
            Object element = it3.next();
            f12 subtitleTrack = (e42) element;
            // A track is kept only when g() is true and its URL is not flagged by v22.Y.
            if (subtitleTrack.g()) {
                String content = subtitleTrack.c();
                content.getClass();
                if (!v22.Y(content)) {
                    usableTracks.add(element);
                }
            }
        }
        HashSet seenTracks = new HashSet();
        ArrayList distinctTracks = new ArrayList();
        for (Object element2 : usableTracks) {
            e42 subtitleTrack2 = (e42) element2;
            String url5 = subtitleTrack2.c();
            String displayLanguage = subtitleTrack2.j();
            if (displayLanguage == null) {
                displayLanguage = "";
            }
            vz0 format5 = subtitleTrack2.d();
            String mimeType3 = format5 != null ? format5.h : null;
            if (mimeType3 == null) {
                mimeType3 = "";
            }
            // Tracks count as duplicates when URL, language and mime all match. The first
            // occurrence wins.
            if (seenTracks.add(xj.n(new String[]{url5, displayLanguage, mimeType3}))) {
                distinctTracks.add(element2);
            }
        }
        ArrayList<SubtitleOption> vodSubtitles = new ArrayList<SubtitleOption>(yj.u(distinctTracks, 10));
        for (Object track : distinctTracks) {
            vodSubtitles.add(toSubtitleTrack((e42) track));
        }
        if (!mediaTracks.isEmpty()) {
            for (MediaTrack track : mediaTracks) {
                // A live track qualifies only when video-only options also exist. Any other
                // playable track qualifies on its own.
                if (track.isPlayable() && (!track.isLive() || !videoOnlyOptions.isEmpty())) {
                    return new StreamGroup(mediaTracks, videoOnlyOptions, vodSubtitles, hasLiveAlternative);
                }
            }
        }
        // Reaching this point means no track qualified.
        nu1.a("Extractor did not return a playable video stream.");
        return null;
    }

    /**
     * Initialization runs once per instance. Locking on v91.class keeps concurrent instances from
     * running v91.g at the same time.
     */
    public final w12 getService() {
        if (!this.initialized) {
            synchronized (v91.class) {
                // Checked again inside the lock because another thread may have finished
                // initializing while this one waited. The volatile flag makes that write visible.
                if (!this.initialized) {
                    v91.g(this.cache);
                    this.initialized = true;
                }
            }
        }
        w12 requestClient = v91.f("YouTube");
        requestClient.getClass();
        return requestClient;
    }

    public final SubtitleOption toSubtitleTrack(e42 info) {
        String str;
        String str2;
        String str3;
        vz0 format2 = info.d();
        if (format2 != null) {
            str = format2.h;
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
        String displayLanguage = info.i();
        vz0 format4 = info.d();
        if (format4 != null) {
            str2 = format4.f;
        } else {
            str2 = null;
        }
        String formatName = str2 == null ? "" : str2;
        String url = info.c();
        url.getClass();
        displayLanguage.getClass();
        StringBuilder sb = new StringBuilder();
        // The label is the language (or "Subtitle" if v22.Y flags it), then " - " and the format
        // name if present, then " (otomatis)" when k() is true. For example: "en - X (otomatis)".
        if (v22.Y(displayLanguage)) {
            str3 = "Subtitle";
        } else {
            str3 = displayLanguage;
        }
        sb.append(str3);
        if (!v22.Y(formatName)) {
            sb.append(" - ");
            sb.append(formatName);
        }
        if (info.k()) {
            sb.append(" (otomatis)");
        }
        String displayName = sb.toString();
        // Only the three normalized mimes are marked supported. Unknown mimes keep their spelling
        // and are reported as unsupported.
        boolean supported = sv1.d(new String[]{"text/vtt", "application/x-subrip", "application/ttml+xml"}).contains(mime);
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
