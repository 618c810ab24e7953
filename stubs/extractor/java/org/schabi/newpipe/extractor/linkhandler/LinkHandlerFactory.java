// Stand-in for the extractor library's LinkHandlerFactory: turns URLs and ids into LinkHandlers.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.Objects;

import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.utils.Utils;

public abstract class LinkHandlerFactory {
    public abstract String getId(String url);

    public abstract String getUrl(String id);

    /** Whether the URL is one this factory handles. */
    public abstract boolean onAcceptUrl(String url);

    public String getUrl(String id, String baseUrl) {
        return getUrl(id);
    }

    public LinkHandler fromUrl(String url) {
        String polishedUrl = Utils.followGoogleRedirectIfNeeded(url);
        return fromUrl(polishedUrl, Utils.getBaseUrl(polishedUrl));
    }

    public LinkHandler fromUrl(String url, String baseUrl) {
        Objects.requireNonNull(url, "URL cannot be null");
        // Skips the library's onAcceptUrl check, which throws ParsingException for URLs the
        // factory does not accept.
        String id = getId(url);
        return new LinkHandler(url, getUrl(id, baseUrl), id);
    }

    public LinkHandler fromId(String id) throws ParsingException {
        Objects.requireNonNull(id, "ID cannot be null");
        String url = getUrl(id);
        return new LinkHandler(url, url, id);
    }

    public LinkHandler fromId(String id, String baseUrl) throws ParsingException {
        Objects.requireNonNull(id, "ID cannot be null");
        String url = getUrl(id, baseUrl);
        return new LinkHandler(url, url, id);
    }
}
