// Stand-in for the extractor library's AudioStream.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class AudioStream extends Stream {
    /**
     * Only URL and format; the library's AudioStream is built through its Builder.
     */
    public AudioStream(String url, MediaFormat format) {
        super(url, true, format);
    }
}
