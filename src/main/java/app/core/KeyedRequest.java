package app.core;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.services.youtube.extractors.kiosk.YoutubeDesktopBaseKioskExtractor;

/**
 * Every instance passes the same two fixed strings to YoutubeDesktopBaseKioskExtractor; only client, item and url vary.
 */
public class KeyedRequest extends YoutubeDesktopBaseKioskExtractor {

    public KeyedRequest(StreamingService client, ListLinkHandler item, String url) {
        super(client, item, url, "UC4R8DWoMoI7CAwX8_LjQHig", "EgdsaXZldGFikgEDCKEK");
    }

}
