package app.core;

public class TitledRow extends BaseRow {
    public final androidx.leanback.widget.ObjectAdapter adapter;
    /**
     * When set, this takes priority over the header's description and label.
     */
    public CharSequence title;

    public TitledRow(RowHeader headerItem, androidx.leanback.widget.ObjectAdapter adapter) {
        super(headerItem);
        this.adapter = adapter;
        // A null adapter goes to Checks.fail during construction rather than failing later on
        // first use.
        validateAdapter();
    }

    private void validateAdapter() {
        if (this.adapter != null) {
            return;
        }
        Checks.fail("ObjectAdapter cannot be null");
    }

    public final androidx.leanback.widget.ObjectAdapter getAdapter() {
        return this.adapter;
    }

    // Falls back to the header's description, then to its label.
    public CharSequence getTitle() {
        RowHeader headerItem = getHeaderItem();
        CharSequence description;
        if (title != null) {
            return title;
        } else if (headerItem != null) {
            description = headerItem.getDescription();
            if (description != null) {
                return description;
            }
            return headerItem.getLabel();
        } else {
            return null;
        }
    }
}
