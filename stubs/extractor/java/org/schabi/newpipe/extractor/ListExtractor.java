// Stand-in for the extractor library's ListExtractor: a page of items plus the next page's URL, as the
// local YouTube stand-in serves them.
package org.schabi.newpipe.extractor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.LinkHandler;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.stream.StreamType;

public abstract class ListExtractor<R extends InfoItem> extends Extractor {
    protected ListExtractor(LinkHandler linkHandler) {
        super(linkHandler);
    }

    public InfoItemsPage<R> getInitialPage() {
        return toPage(data);
    }

    /**
     * Fetches the page's URL itself and needs no fetchPage first; in the library getPage is
     * abstract and each extractor implements it.
     */
    public InfoItemsPage<R> getPage(Page page) {
        return toPage(fetchJson(page.getUrl()));
    }

    @SuppressWarnings("unchecked")
    private InfoItemsPage<R> toPage(JsonObject json) {
        List<R> items = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            String thumbnail = string(item, "thumbnail");
            List<Image> thumbnails = thumbnail == null ? List.of() : List.of(new Image(thumbnail));
            if ("stream".equals(string(item, "type"))) {
                items.add((R) new StreamInfoItem(string(item, "name"), string(item, "url"), thumbnails,
                        StreamType.valueOf(string(item, "stream_type")), string(item, "uploader"),
                        string(item, "uploader_url"), item.get("duration").getAsLong()));
            } else {
                items.add((R) new InfoItem(string(item, "name"), string(item, "url"), thumbnails));
            }
        }
        String next = string(json, "next_page");
        return new InfoItemsPage<>(items, next == null ? null : new Page(next));
    }

    /**
     * Lacks the library's hasNextPage and error list; a null next page marks the last page.
     */
    public static class InfoItemsPage<T> {
        private final List<T> items;
        private final Page nextPage;

        public InfoItemsPage(List<T> items, Page nextPage) {
            this.items = items;
            this.nextPage = nextPage;
        }

        public List<T> getItems() {
            return items;
        }

        public Page getNextPage() {
            return nextPage;
        }
    }
}
