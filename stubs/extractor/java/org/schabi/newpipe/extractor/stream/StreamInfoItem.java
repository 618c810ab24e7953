// Stand-in for the extractor library's StreamInfoItem: a video in a listing.
package org.schabi.newpipe.extractor.stream;

import java.util.List;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;

public class StreamInfoItem extends InfoItem {
    private final StreamType streamType;
    private final String uploaderName;
    private final String uploaderUrl;
    private final long duration;

    public StreamInfoItem(String name, String url, List<Image> thumbnails, StreamType streamType,
                          String uploaderName, String uploaderUrl, long duration) {
        super(name, url, thumbnails);
        this.streamType = streamType;
        this.uploaderName = uploaderName;
        this.uploaderUrl = uploaderUrl;
        this.duration = duration;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    /** Seconds; -1 for a live stream. */
    public long getDuration() {
        return duration;
    }
}
