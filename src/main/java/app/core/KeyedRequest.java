package app.core;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.services.youtube.extractors.kiosk.YoutubeDesktopBaseKioskExtractor;

/**
 * Every instance passes the same two fixed strings to YoutubeDesktopBaseKioskExtractor; only service, linkHandler and kioskId vary.
 */
public class KeyedRequest extends YoutubeDesktopBaseKioskExtractor {

    public KeyedRequest(StreamingService service, ListLinkHandler linkHandler, String kioskId) {
        super(service, linkHandler, kioskId, "UC4R8DWoMoI7CAwX8_LjQHig", "EgdsaXZldGFikgEDCKEK");
    }

}
