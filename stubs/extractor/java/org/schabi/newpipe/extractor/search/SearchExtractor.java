// Stand-in for the extractor library's SearchExtractor: search results, page by page.
package org.schabi.newpipe.extractor.search;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;

/**
 * Lacks the library's search suggestion and meta info getters.
 */
public class SearchExtractor extends ListExtractor<InfoItem> {
    public SearchExtractor(SearchQueryHandler queryHandler) {
        super(queryHandler);
    }

    @Override
    public String getName() {
        return ((SearchQueryHandler) getLinkHandler()).getSearchString();
    }
}
