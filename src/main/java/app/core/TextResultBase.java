package app.core;

import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;

public abstract class TextResultBase extends zq0 {
    public SearchQueryHandler createResult(String query) {
        // Same as the list form, with an empty list and an empty option.
        return createResultWithList(query, Collections.EMPTY_LIST, "");
    }

    public SearchQueryHandler createResultWithList(String query, List list, String option) {
        return new SearchQueryHandler(super.l(query, list, option));
    }

    @Override
    public String getId(String query) {
        return formatText(query);
    }

    /**
     * Never accepts text here, so a subclass has to override this to claim a query.
     */
    @Override
    public boolean onAcceptUrl(String query) {
        return false;
    }

    /**
     * Gives empty text for any query unless a subclass overrides it.
     */
    public String formatText(String query) {
        return "";
    }
}
