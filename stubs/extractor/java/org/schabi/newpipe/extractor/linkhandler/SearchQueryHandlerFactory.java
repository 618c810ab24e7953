// Stand-in for the extractor library's SearchQueryHandlerFactory: a query to its search link.
package org.schabi.newpipe.extractor.linkhandler;

public abstract class SearchQueryHandlerFactory {
    /**
     * Only the one-argument fromQuery; the library's also takes content and sort filters.
     */
    public abstract SearchQueryHandler fromQuery(String query);
}
