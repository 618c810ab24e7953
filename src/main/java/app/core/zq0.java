package app.core;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

public abstract class zq0 extends dq0 {
    /**
     * Wraps the result of super.b in a new yq0. vd1 from the superclass propagates unchanged.
     */
    public yq0 j(String id) throws vd1 {
        return new yq0(super.b(id));
    }

    @Override
    public yq0 c(String id, String searchFilter) throws vd1 {
        return new yq0(super.c(id, searchFilter));
    }

    /**
     * The id is derived from the URL after pf2.f has processed it, not from the raw input.
     */
    @Override
    public yq0 d(String url) {
        String fixedUrl = pf2.f(url);
        return e(fixedUrl, pf2.g(fixedUrl));
    }

    @Override
    public yq0 e(String url, String id) {
        // A null URL fails here with this message before the superclass is reached.
        Objects.requireNonNull(url, "URL may not be null");
        return new yq0(super.e(url, id));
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
    public String g(String id) {
        return p(id, new ArrayList<>(0), "");
    }

    @Override
    public String h(String id, String searchFilter) {
        return q(id, new ArrayList<>(0), "", searchFilter);
    }

    public yq0 l(
            String baseUrl, List baseUrls, String urlSuffix)
    {
        // The built URL is passed as both of the first two yq0 arguments.
        final String newUrl = p(baseUrl, baseUrls, urlSuffix);

        return new yq0(newUrl, newUrl, baseUrl, baseUrls, urlSuffix);
    }

    public yq0 m(
            String baseUrl,
            List baseUrls,
            String urlSuffix,
            String searchQuery)
    {
        final String newUrl = q(baseUrl, baseUrls, urlSuffix,
                searchQuery);

        return new yq0(newUrl, newUrl, baseUrl, baseUrls, urlSuffix);
    }
}
