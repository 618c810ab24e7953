// Stand-in for the extractor library's StreamingService (YouTube only), pointed at the local YouTube
// stand-in server: only the members the app calls.
package org.schabi.newpipe.extractor;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.schabi.newpipe.extractor.channel.ChannelExtractor;
import org.schabi.newpipe.extractor.channel.tabs.ChannelTabExtractor;
import org.schabi.newpipe.extractor.kiosk.KioskList;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;
import org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamExtractor;

public class StreamingService {
    private final String baseUrl;

    /**
     * Built from a server base URL, unlike the library's abstract StreamingService, which is built
     * from a service id, name and media capabilities.
     */
    public StreamingService(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public ChannelExtractor getChannelExtractor(String url) {
        return new ChannelExtractor(new ListLinkHandler(url, url, url, List.of(), ""));
    }

    public ChannelTabExtractor getChannelTabExtractor(ListLinkHandler linkHandler) {
        return new ChannelTabExtractor(linkHandler);
    }

    public KioskList getKioskList() {
        return new KioskList(baseUrl);
    }

    public SearchQueryHandlerFactory getSearchQHFactory() {
        return new SearchQueryHandlerFactory() {
            @Override
            public SearchQueryHandler fromQuery(String query) {
                String url = baseUrl + "results?search_query=" + URLEncoder.encode(query, StandardCharsets.UTF_8);
                return new SearchQueryHandler(url, query);
            }
        };
    }

    public SearchExtractor getSearchExtractor(SearchQueryHandler queryHandler) {
        return new SearchExtractor(queryHandler);
    }

    /** Watch URLs: {base}watch?v={id}. */
    public LinkHandlerFactory getStreamLHFactory() {
        return new LinkHandlerFactory() {
            @Override
            public String getId(String url) {
                // A URL without "v=" comes back whole as its id, where the library's YouTube
                // factory throws ParsingException instead.
                int v = url.indexOf("v=");
                return v < 0 ? url : url.substring(v + 2).split("&")[0];
            }

            @Override
            public String getUrl(String id) {
                return baseUrl + "watch?v=" + id;
            }

            @Override
            public boolean onAcceptUrl(String url) {
                return url.startsWith(baseUrl + "watch?");
            }
        };
    }

    public StreamExtractor getStreamExtractor(LinkHandler linkHandler) {
        return new StreamExtractor(linkHandler);
    }
}
