// Stand-in for the extractor library's InfoItem: an entry of a listing (a channel or playlist when it
// is not a StreamInfoItem).
package org.schabi.newpipe.extractor;

import java.io.Serializable;
import java.util.List;

public class InfoItem implements Serializable {
    private final String name;
    private final String url;
    private final List<Image> thumbnails;

    /**
     * Carries no info type or service id, unlike the library's InfoItem.
     */
    public InfoItem(String name, String url, List<Image> thumbnails) {
        this.name = name;
        this.url = url;
        this.thumbnails = thumbnails;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }
}
