// Stand-in for the extractor library's SearchQueryHandler: a search's URL and query.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

public class SearchQueryHandler extends ListLinkHandler {
    /**
     * Unlike the library, this takes only a URL and query, with no filters.
     */
    public SearchQueryHandler(String url, String searchString) {
        super(url, url, searchString, List.of(), "");
    }

    public SearchQueryHandler(ListLinkHandler handler) {
        super(handler.originalUrl, handler.url, handler.id, handler.contentFilters, handler.sortFilter);
    }

    public String getSearchString() {
        return getId();
    }
}
