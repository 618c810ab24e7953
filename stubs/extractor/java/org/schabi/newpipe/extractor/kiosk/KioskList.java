// Stand-in for the extractor library's KioskList: the YouTube kiosks (trending_gaming, trending_music,
// live...) at {base}feed/{kioskId} on the local YouTube stand-in.
package org.schabi.newpipe.extractor.kiosk;

import java.util.List;

import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

public class KioskList {
    private final String baseUrl;

    public KioskList(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public KioskExtractor getExtractorById(String kioskId, Page nextPage) {
        // Any kiosk id is accepted; the library throws ExtractionException for unknown ones.
        String url = nextPage != null ? nextPage.getUrl() : baseUrl + "feed/" + kioskId;
        return new KioskExtractor(new ListLinkHandler(url, url, kioskId, List.of(), ""), kioskId);
    }
}
