// Stand-in for the extractor library's Stream: a media URL and its format.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;

import org.schabi.newpipe.extractor.MediaFormat;

public abstract class Stream implements Serializable {
    private final String content;
    private final boolean isUrl;
    private final MediaFormat mediaFormat;

    /**
     * Has no id, delivery method or manifest URL, unlike the library's Stream.
     */
    protected Stream(String content, boolean isUrl, MediaFormat mediaFormat) {
        this.content = content;
        this.isUrl = isUrl;
        this.mediaFormat = mediaFormat;
    }

    public String getContent() {
        return content;
    }

    public boolean isUrl() {
        return isUrl;
    }

    /** The content when it is a URL, otherwise null. */
    public String getUrl() {
        return isUrl ? content : null;
    }

    public MediaFormat getFormat() {
        return mediaFormat;
    }
}
