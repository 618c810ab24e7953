/*
 * Extends a MetadataEntry with a read-only item list and a second label. The copy constructor
 * reuses the other record's fields, and the entry constructor supplies an empty list and an empty
 * label2.
 */
package app.core;

import java.util.Collections;
import java.util.List;

public class ItemRecord extends MetadataEntry {
    public final String label2;
    public final List items;

    public List getItems() {
        return this.items;
    }

    public ItemRecord(ItemRecord other) {
        this(other.id, other.value, other.label, other.items, other.label2);
    }

    public ItemRecord(String id, String value, String label, List items, String label2) {
        super(id, value, label);
        // Wrapping the list makes it read-only through getItems. A null items argument throws
        // here.
        this.items = Collections.unmodifiableList(items);
        this.label2 = label2;
    }

    public ItemRecord(MetadataEntry entry) {
        this(entry.id, entry.value, entry.label, Collections.EMPTY_LIST, "");
    }
}
