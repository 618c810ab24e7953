/*
 * Adapts the extractor's LinkHandlerFactory to list links, which also carry content filters and a
 * sort filter. Every fromId and fromUrl result from the superclass is rewrapped as a
 * ListLinkHandler. fromQuery builds its URL through the subclass's getUrl and packs it with the id
 * and filters. Subclasses supply only the three-argument getUrl, and the base-URL variants fall
 * back to it unless overridden.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.utils.Utils;

public abstract class ListLinkHandlerFactory extends LinkHandlerFactory {
    /**
     * Wraps the result of super.fromId in a new ListLinkHandler. A ParsingException from the
     * superclass propagates unchanged.
     */
    @Override
    public ListLinkHandler fromId(String id) throws ParsingException {
        return new ListLinkHandler(super.fromId(id));
    }

    @Override
    public ListLinkHandler fromId(String id, String baseUrl) throws ParsingException {
        // Same wrapping as fromId(id), with the base URL passed to the superclass.
        return new ListLinkHandler(super.fromId(id, baseUrl));
    }

    /**
     * The id is derived from the URL after Utils.followGoogleRedirectIfNeeded has processed it, not from the raw input.
     */
    @Override
    public ListLinkHandler fromUrl(String url) {
        String fixedUrl = Utils.followGoogleRedirectIfNeeded(url);
        // Dispatches to this class's two-argument fromUrl, so the null check there applies.
        return fromUrl(fixedUrl, Utils.getBaseUrl(fixedUrl));
    }

    @Override
    public ListLinkHandler fromUrl(String url, String baseUrl) {
        // A null URL fails here with this message before the superclass is reached.
        Objects.requireNonNull(url, "URL may not be null");
        return new ListLinkHandler(super.fromUrl(url, baseUrl));
    }

    /**
     * The one method every subclass must implement; all the other URL builders here end in it.
     */
    public abstract String getUrl(
            String id, List contentFilters, String sortFilter);

    /**
     * By default the base URL is ignored and the result equals getUrl without it.
     */
    public String getUrl(
            String id,
            List contentFilters,
            String sortFilter,
            String baseUrl)
    {
        return getUrl(id, contentFilters, sortFilter);
    }

    /**
     * A bare id is resolved with no content filters and an empty sort filter.
     */
    @Override
    public String getUrl(String id) {
        return getUrl(id, new ArrayList<>(0), "");
    }

    @Override
    public String getUrl(String id, String baseUrl) {
        // Goes through the four-argument getUrl, so a subclass that overrides it still sees
        // baseUrl.
        return getUrl(id, new ArrayList<>(0), "", baseUrl);
    }

    public ListLinkHandler fromQuery(
            String id, List contentFilters, String sortFilter)
    {
        // The built URL is passed as both originalUrl and url.
        final String newUrl = getUrl(id, contentFilters, sortFilter);

        // The returned handler receives the same filter list object that was passed in.
        return new ListLinkHandler(newUrl, newUrl, id, contentFilters, sortFilter);
    }

    public ListLinkHandler fromQuery(
            String id,
            List contentFilters,
            String sortFilter,
            String baseUrl)
    {
        // Same as the three-argument fromQuery, but the URL is built with baseUrl.
        final String newUrl = getUrl(id, contentFilters, sortFilter,
                baseUrl);

        return new ListLinkHandler(newUrl, newUrl, id, contentFilters, sortFilter);
    }
}
