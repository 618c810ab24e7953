// Stand-in for the extractor library's Downloader: the app subclasses it (OkHttpExtractor) to do the
// extractor's HTTP.
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;
import java.util.Map;

public abstract class Downloader {
    /**
     * The only shortcut here; the library's Downloader also has head, post and header or
     * localization overloads.
     */
    public Response get(String url) throws IOException {
        return execute(new Request("GET", url, Map.of(), null));
    }

    public abstract Response execute(Request request) throws IOException;
}
