/*
 * An immutable, serializable triple of id, label and value strings. Note that the constructor
 * takes value before label.
 */
package app.core;

import java.io.Serializable;

import org.schabi.newpipe.extractor.utils.Utils;

public class MetadataEntry implements Serializable {
    public final String id;
    public final String label;
    public final String value;

    public MetadataEntry(String id, String value, String label) {
        this.id = id;
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Derives the base URL from value through the extractor's Utils helper, so value is treated as
     * a URL.
     */
    public String getBaseUrl() {
        // Computed on every call; the result is not stored.
        return Utils.getBaseUrl(this.value);
    }

    public String getValue() {
        return this.value;
    }
}
