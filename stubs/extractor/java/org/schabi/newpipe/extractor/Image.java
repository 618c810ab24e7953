// Stand-in for the extractor library's Image: a thumbnail or avatar URL.
package org.schabi.newpipe.extractor;

import java.io.Serializable;

public final class Image implements Serializable {
    private final String url;

    /**
     * Takes only a URL; the library's Image also carries height, width and a resolution level.
     */
    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
