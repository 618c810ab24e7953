/*
 * Caches YouTube video results in SharedPreferences as JSON, one entry per cache key. save stamps
 * the list with the current time and its query. load reads the entry back and validates each part,
 * and it returns null, deleting the entry, when the entry is malformed or was recorded for another
 * query. isFresh then tells the caller whether a loaded entry is under five minutes old. Both save
 * and load cap the list at 24 videos.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class YoutubeFeedCache {

    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * Serialized form of one cache entry; the SerializedName keys are the same keys load reads
     * back by hand.
     */
    public static final class CachedFeed {
        @SerializedName("cached_at_ms")
        private final long cachedAtMs;
        @SerializedName("query")
        private final String query;
        @SerializedName("videos")
        private final List<YoutubeVideoResult> videos;

        public CachedFeed(long cachedAtMs, String query, List<YoutubeVideoResult> videos) {
            this.cachedAtMs = cachedAtMs;
            this.query = query;
            this.videos = videos;
        }

        public final long getCachedAtMs() {
            return this.cachedAtMs;
        }

        public final List<YoutubeVideoResult> getVideos() {
            return this.videos;
        }

        @Override
        public String toString() {
            return "CachedFeed(cachedAtMs=" + this.cachedAtMs + ", query=" + this.query + ", videos=" + this.videos + ')';
        }

        /**
         * Combines the three field hashes as (hash(cachedAtMs) × 31 + hash(query)) × 31 +
         * hash(videos), with a null field contributing 0, consistent with the fields equals
         * compares.
         */
        @Override
        public int hashCode() {
            int result = Long.hashCode(this.cachedAtMs) * 31;
            String query = this.query;
            int withQuery = (result + (query == null ? 0 : query.hashCode())) * 31;
            List<YoutubeVideoResult> videos = this.videos;
            int videosHash;
            if (videos == null) {
                videosHash = 0;
            } else {
                videosHash = videos.hashCode();
            }

            return withQuery + videosHash;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof YoutubeFeedCache.CachedFeed)) {
                    return false;
                } else {
                    YoutubeFeedCache.CachedFeed that = (YoutubeFeedCache.CachedFeed)other;
                    if (this.cachedAtMs != that.cachedAtMs) {
                        return false;
                    } else if (!Intrinsics.areEqual(this.query, that.query)) {
                        return false;
                    } else {
                        return Intrinsics.areEqual(this.videos, that.videos);
                    }
                }
            } else {
                return true;
            }
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * load right after this call already sees the entry.
     */
    public final void save(String cacheKey, List<YoutubeVideoResult> videos, String query) {
        YoutubeFeedCache.CachedFeed feed = new YoutubeFeedCache.CachedFeed(System.currentTimeMillis(), query, CollectionsKt.take(videos, 24));
        this.prefs.edit().putString(cacheKey, this.gson.toJson(feed)).apply();
    }

    /**
     * Fresh means an age in [0, 300000) ms, so under five minutes; a cachedAtMs in the future
     * gives a negative age and counts as stale. Example: saved 299,999 ms ago is fresh, 300,000 ms
     * ago is not. load does not call this, so callers decide.
     */
    public final boolean isFresh(YoutubeFeedCache.CachedFeed cachedFeed) {
        long age = System.currentTimeMillis() - cachedFeed.getCachedAtMs();
        boolean fresh = false;
        if (0L <= age && age < 300000L) {
            fresh = true;
        }

        return fresh;
    }

    /**
     * Rebuilds CachedFeed field by field from the JSON tree instead of deserializing it whole, so
     * each part can be checked separately.
     */
    public final YoutubeFeedCache.CachedFeed load(String cacheKey, String query) {
        String json = this.prefs.getString(cacheKey, null);
        if (json == null) {
            return null;
        }
        try {
            JsonObject root = this.gson.fromJson(json, JsonObject.class);
            if (root == null) {
                throw new IllegalStateException("YouTube cache is empty");
            }

            JsonElement videosElement = root.get("videos");
            // A missing or non-array videos field is treated as corruption and ends in the catch
            // below.
            if (videosElement == null || !videosElement.isJsonArray()) {
                throw new IllegalStateException("YouTube cache videos are missing or invalid");
            }

            JsonArray videosArray = videosElement.getAsJsonArray();
            // The size is only a capacity hint; collectionSizeOrDefault falls back to 10 for an
            // Iterable that is not a Collection.
            Collection<YoutubeVideoResult> videos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(videosArray, 10));
            for (JsonElement element : videosArray) {
                if (!element.isJsonObject()) {
                    throw new IllegalStateException("YouTube cache contains an invalid video");
                }

                YoutubeVideoResult video = this.gson.fromJson(element, YoutubeVideoResult.class);
                if (video == null) {
                    throw new IllegalStateException("YouTube cache contains an empty video");
                }
                videos.add(video);
            }

            JsonElement queryElement = root.get("query");
            String cachedQuery;
            if (queryElement == null || queryElement.isJsonNull()) {
                cachedQuery = null;
            } else {
                cachedQuery = queryElement.getAsString();
            }

            // The comparison also treats a null query and a non-null one as different; a mismatch
            // deletes the entry rather than serving results stored for another query.
            if (!Intrinsics.areEqual(cachedQuery, query)) {
                this.prefs.edit().remove(cacheKey).apply();
                return null;
            }

            JsonElement cachedAtElement = root.get("cached_at_ms");
            if (cachedAtElement == null) {
                throw new IllegalStateException("YouTube cache timestamp is missing");
            }

            long cachedAtMs = cachedAtElement.getAsLong();
            // Truncates again on read, so an entry stored with more than 24 videos still loads at
            // most 24.
            List<YoutubeVideoResult> limitedVideos = CollectionsKt.take(videos, 24);
            return new YoutubeFeedCache.CachedFeed(cachedAtMs, cachedQuery, limitedVideos);
        } catch (Exception e) {
            Log.w("YoutubeFeedCache", "Discarding invalid YouTube feed cache for " + cacheKey, e);
            this.prefs.edit().remove(cacheKey).apply();
            return null;
        }
    }

    public static final YoutubeFeedCache.Companion Companion = new YoutubeFeedCache.Companion();
    public final SharedPreferences prefs;
    public final Gson gson;

    /**
     * Every entry lives in the private preferences file youtube_feed_cache_v2, keyed by the
     * caller's cacheKey.
     */
    public YoutubeFeedCache(Context context) {
        this.prefs = context.getSharedPreferences("youtube_feed_cache_v2", Context.MODE_PRIVATE);
        this.gson = new Gson();
    }
}
