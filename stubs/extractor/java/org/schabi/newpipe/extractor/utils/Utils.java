// Stand-in for the extractor library's Utils: the URL helpers link handler factories use.
package org.schabi.newpipe.extractor.utils;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class Utils {
    private Utils() {
    }

    /** A google.com/url?q=... redirect gives its target; any other URL is returned as it is. */
    public static String followGoogleRedirectIfNeeded(String url) {
        try {
            URI uri = URI.create(url);
            if (uri.getHost() != null && uri.getHost().contains("google.") && "/url".equals(uri.getPath()) && uri.getRawQuery() != null) {
                for (String param : uri.getRawQuery().split("&")) {
                    if (param.startsWith("q=")) {
                        return URLDecoder.decode(param.substring(2), StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (IllegalArgumentException ignored) {
            // not a URI: kept as it is
        }
        return url;
    }

    /** scheme://host[:port] of the URL. */
    public static String getBaseUrl(String url) {
        URI uri = URI.create(url);
        return uri.getScheme() + "://" + uri.getRawAuthority();
    }
}
