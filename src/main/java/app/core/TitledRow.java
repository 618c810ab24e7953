/*
 * A leanback row that holds a required ObjectAdapter and an optional title override. getTitle
 * prefers the public title field, then the header item's description, then its name.
 */
package app.core;

public class TitledRow extends androidx.leanback.widget.Row {
    public final androidx.leanback.widget.ObjectAdapter adapter;
    /**
     * Public and mutable; while it is null, getTitle falls back to the header item.
     */
    public CharSequence title;

    public TitledRow(androidx.leanback.widget.HeaderItem headerItem, androidx.leanback.widget.ObjectAdapter adapter) {
        super(headerItem);
        this.adapter = adapter;
        // A null adapter throws during construction rather than failing later on
        // first use.
        validateAdapter();
    }

    private void validateAdapter() {
        if (this.adapter != null) {
            return;
        }
        // Raised from the constructor, so no TitledRow exists without an adapter.
        throw new IllegalArgumentException("ObjectAdapter cannot be null");
    }

    public final androidx.leanback.widget.ObjectAdapter getAdapter() {
        return this.adapter;
    }

    // Falls back to the header's description, then to its label.
    public CharSequence getTitle() {
        androidx.leanback.widget.HeaderItem headerItem = getHeaderItem();
        CharSequence description;
        if (title != null) {
            return title;
        } else if (headerItem != null) {
            description = headerItem.getDescription();
            if (description != null) {
                return description;
            }
            // Reached only when the description is null; the name is returned as it is.
            return headerItem.getName();
        } else {
            // With neither an override nor a header, the row has no title.
            return null;
        }
    }
}
