/*
 * Base for search link handling that wraps the parent's handler in a SearchQueryHandler. URLs are
 * never accepted, and getId returns getSearchString, which gives an empty string unless a subclass
 * overrides it.
 */
package app.core;

import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;

public abstract class TextResultBase extends ListLinkHandlerFactory {
    public SearchQueryHandler fromQuery(String query) {
        // Same as the list form, with no content filters and an empty sort filter.
        return fromQuery(query, Collections.EMPTY_LIST, "");
    }

    @Override
    public SearchQueryHandler fromQuery(String query, List contentFilters, String sortFilter) {
        // The parent builds the handler from the query and its filters; this method only wraps the
        // result.
        return new SearchQueryHandler(super.fromQuery(query, contentFilters, sortFilter));
    }

    @Override
    public String getId(String url) {
        return getSearchString(url);
    }

    @Override
    public boolean onAcceptUrl(String url) {
        return false;
    }

    public String getSearchString(String url) {
        return "";
    }
}
