package app.core;

import java.util.Collections;
import java.util.List;

public abstract class TextResultBase extends YoutubeLinkHandlerFactory {
    public ExtendedInfo createResult(String query) {
        // Same as the list form, with an empty list and an empty option.
        return createResultWithList(query, Collections.EMPTY_LIST, "");
    }

    public ExtendedInfo createResultWithList(String query, List list, String option) {
        return new ExtendedInfo(super.createHandler(query, list, option));
    }

    @Override
    public String extractText(String query) {
        return formatText(query);
    }

    /**
     * Never accepts text here, so a subclass has to override this to claim a query.
     */
    @Override
    public boolean acceptsText(String query) {
        return false;
    }

    /**
     * Gives empty text for any query unless a subclass overrides it.
     */
    public String formatText(String query) {
        return "";
    }
}
