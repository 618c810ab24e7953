// Stand-in for the extractor library's KioskExtractor: a kiosk's videos, page by page.
package org.schabi.newpipe.extractor.kiosk;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class KioskExtractor extends ListExtractor<StreamInfoItem> {
    private final String kioskId;

    public KioskExtractor(ListLinkHandler linkHandler, String kioskId) {
        super(linkHandler);
        this.kioskId = kioskId;
    }

    @Override
    public String getName() {
        // Returns the kiosk id, where the library returns a display name.
        return kioskId;
    }
}
