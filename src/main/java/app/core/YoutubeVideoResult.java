/*
 * Immutable value holding one video search result. Gson maps each field to the snake_case JSON
 * name given in SerializedName. Each of the seven fields has a getter, and equals, hashCode and
 * toString all cover every field. Two results are therefore equal only when title, URLs, uploader,
 * duration and live flag all match.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class YoutubeVideoResult {
    @SerializedName("duration_seconds")
    private final long durationSeconds;
    @SerializedName("is_live")
    private final boolean isLive;
    @SerializedName("thumbnail_url")
    private final String thumbnailUrl;
    @SerializedName("title")
    private final String title;
    @SerializedName("uploader")
    private final String uploader;
    @SerializedName("uploader_url")
    private final String uploaderUrl;
    @SerializedName("url")
    private final String url;

    /**
     * The arguments are stored as given, with no checks. equals tolerates null strings, but
     * hashCode does not.
     */
    public YoutubeVideoResult(String title, String url, String thumbnailUrl, String uploader, long durationSeconds, String uploaderUrl, boolean isLive) {
        this.title = title;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.uploader = uploader;
        this.durationSeconds = durationSeconds;
        this.uploaderUrl = uploaderUrl;
        this.isLive = isLive;
    }

    public final long getDurationSeconds() {
        return this.durationSeconds;
    }

    public final String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUploader() {
        return this.uploader;
    }

    public final String getUploaderUrl() {
        return this.uploaderUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof YoutubeVideoResult)) {
            return false;
        }
        YoutubeVideoResult that = (YoutubeVideoResult) other;
        // Intrinsics.areEqual counts two nulls as equal and otherwise uses equals, so the string
        // fields compare safely when null. The long and boolean fields use ==.
        if (Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.url, that.url) && Intrinsics.areEqual(this.thumbnailUrl, that.thumbnailUrl) && Intrinsics.areEqual(this.uploader, that.uploader) && this.durationSeconds == that.durationSeconds && Intrinsics.areEqual(this.uploaderUrl, that.uploaderUrl) && this.isLive == that.isLive) {
            return true;
        }
        return false;
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean isLive() {
        return this.isLive;
    }

    @Override
    public int hashCode() {
        // Folds the fields with a multiplier of 31, from title through isLive. Title is multiplied
        // by 31 six times, so two results that differ only in title give hashes that differ by
        // 31^6 times the title-hash difference, modulo 2^32. A null string field makes this throw
        // NullPointerException.
        return (((((((((((this.title.hashCode() * 31) + this.url.hashCode()) * 31) + this.thumbnailUrl.hashCode()) * 31) + this.uploader.hashCode()) * 31) + Long.hashCode(this.durationSeconds)) * 31) + this.uploaderUrl.hashCode()) * 31) + Boolean.hashCode(this.isLive);
    }

    @Override
    public String toString() {
        // Lists the fields in constructor order, the same order that equals and hashCode use.
        return "YoutubeVideoResult(title=" + this.title + ", url=" + this.url + ", thumbnailUrl=" + this.thumbnailUrl + ", uploader=" + this.uploader + ", durationSeconds=" + this.durationSeconds + ", uploaderUrl=" + this.uploaderUrl + ", isLive=" + this.isLive + ")";
    }
}
