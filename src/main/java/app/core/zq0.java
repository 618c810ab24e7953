package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.utils.Utils;

public abstract class zq0 extends LinkHandlerFactory {
    /**
     * Wraps the result of super.b in a new yq0. vd1 from the superclass propagates unchanged.
     */
    public ListLinkHandler j(String id) throws ParsingException {
        return new ListLinkHandler(super.fromId(id));
    }

    @Override
    public ListLinkHandler fromId(String id, String searchFilter) throws ParsingException {
        return new ListLinkHandler(super.fromId(id, searchFilter));
    }

    /**
     * The id is derived from the URL after pf2.f has processed it, not from the raw input.
     */
    @Override
    public ListLinkHandler fromUrl(String url) {
        String fixedUrl = Utils.followGoogleRedirectIfNeeded(url);
        return fromUrl(fixedUrl, Utils.getBaseUrl(fixedUrl));
    }

    @Override
    public ListLinkHandler fromUrl(String url, String id) {
        // A null URL fails here with this message before the superclass is reached.
        Objects.requireNonNull(url, "URL may not be null");
        return new ListLinkHandler(super.fromUrl(url, id));
    }

    public abstract String p(
            String id, List baseUrls, String urlSuffix);

    /**
     * By default the search query is ignored and the result equals p for the same arguments.
     */
    public String q(
            String id,
            List baseUrls,
            String urlSuffix,
            String searchQuery)
    {
        return p(id, baseUrls, urlSuffix);
    }

    /**
     * A bare id is resolved with no base URLs and an empty suffix.
     */
    @Override
    public String getUrl(String id) {
        return p(id, new ArrayList<>(0), "");
    }

    @Override
    public String getUrl(String id, String searchFilter) {
        return q(id, new ArrayList<>(0), "", searchFilter);
    }

    public ListLinkHandler l(
            String baseUrl, List baseUrls, String urlSuffix)
    {
        // The built URL is passed as both of the first two yq0 arguments.
        final String newUrl = p(baseUrl, baseUrls, urlSuffix);

        return new ListLinkHandler(newUrl, newUrl, baseUrl, baseUrls, urlSuffix);
    }

    public ListLinkHandler m(
            String baseUrl,
            List baseUrls,
            String urlSuffix,
            String searchQuery)
    {
        final String newUrl = q(baseUrl, baseUrls, urlSuffix,
                searchQuery);

        return new ListLinkHandler(newUrl, newUrl, baseUrl, baseUrls, urlSuffix);
    }
}
