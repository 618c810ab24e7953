// Stand-in for the extractor library's ChannelTabExtractor: one tab's videos, page by page.
package org.schabi.newpipe.extractor.channel.tabs;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

public class ChannelTabExtractor extends ListExtractor<InfoItem> {
    public ChannelTabExtractor(ListLinkHandler linkHandler) {
        super(linkHandler);
    }

    /** The tab's content filter, as the library names tabs. */
    @Override
    public String getName() {
        return ((ListLinkHandler) getLinkHandler()).getContentFilters().get(0);
    }
}
