// Stand-in for the extractor library's entry point (the library is not served on Maven Central, and
// YouTube can't be reached here): only the members the app calls. See README.md, Stand-ins.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;

public final class NewPipe {
    private static Downloader downloader;

    private NewPipe() {
    }

    public static void init(Downloader d) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    /** Only "YouTube" is served: by the local YouTube stand-in at the youtube.url system property. */
    public static StreamingService getService(String serviceName) {
        // Throws IllegalArgumentException where the library throws ExtractionException, and builds
        // a new service on every call.
        if (!"YouTube".equals(serviceName)) {
            throw new IllegalArgumentException("No service can be found by name: " + serviceName);
        }
        return new StreamingService(System.getProperty("youtube.url", "http://localhost:18081/"));
    }
}
