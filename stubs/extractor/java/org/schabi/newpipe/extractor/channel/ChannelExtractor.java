// Stand-in for the extractor library's ChannelExtractor: a channel's header and tabs, read from the
// local YouTube stand-in.
package org.schabi.newpipe.extractor.channel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.Extractor;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

public class ChannelExtractor extends Extractor {
    public ChannelExtractor(ListLinkHandler linkHandler) {
        super(linkHandler);
    }

    @Override
    public String getName() {
        return string(data, "name");
    }

    /**
     * Reads the fetched page's url key, so it fails before fetchPage, whereas the library's getUrl
     * returns the link handler's URL.
     */
    @Override
    public String getUrl() {
        return string(data, "url");
    }

    public String getDescription() {
        return string(data, "description");
    }

    public List<Image> getAvatars() {
        String avatar = string(data, "avatar");
        return avatar == null ? List.of() : List.of(new Image(avatar));
    }

    public long getSubscriberCount() {
        return data.get("subscribers").getAsLong();
    }

    /** One link per tab; its content filter names the tab ("videos", "livestreams", "playlists"...). */
    public List<ListLinkHandler> getTabs() {
        List<ListLinkHandler> tabs = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("tabs")) {
            JsonObject tab = e.getAsJsonObject();
            String url = string(tab, "url");
            tabs.add(new ListLinkHandler(url, url, getUrl(), List.of(string(tab, "filter")), ""));
        }
        return tabs;
    }
}
