// Stand-in for the extractor library's Page: the cursor of the next page (its URL).
package org.schabi.newpipe.extractor;

import java.io.Serializable;

public class Page implements Serializable {
    private final String url;

    /**
     * Holds only a URL; the library's Page can also carry an id, cookies and a body.
     */
    public Page(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
