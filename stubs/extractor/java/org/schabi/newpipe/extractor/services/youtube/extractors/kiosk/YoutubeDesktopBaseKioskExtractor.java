// Stand-in for the extractor library's YoutubeDesktopBaseKioskExtractor: a kiosk that YouTube serves as
// one browse page (browseId with its params). The local YouTube stand-in serves each kiosk at its link
// handler's URL, so that URL is what is read; browseId and params are kept as the page's name.
package org.schabi.newpipe.extractor.services.youtube.extractors.kiosk;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.kiosk.KioskExtractor;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

public class YoutubeDesktopBaseKioskExtractor extends KioskExtractor {
    protected final String browseId;
    protected final String params;

    public YoutubeDesktopBaseKioskExtractor(StreamingService service, ListLinkHandler linkHandler, String kioskId,
                                            String browseId, String params) {
        super(linkHandler, kioskId);
        this.browseId = browseId;
        this.params = params;
    }
}
