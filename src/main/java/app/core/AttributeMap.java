package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Attribute store over a small HashMap. A null value is never stored: putting null removes the key
 * instead.
 */
public class AttributeMap implements AttributeStore {
    public final Map values = new HashMap(3);

    @Override // app.core.AttributeStore
    public Object get(AttributeKey key) {
        return this.values.get(key);
    }

    @Override // app.core.AttributeStore
    public void put(AttributeKey key, Object value) {
        Map map;
        if (value == null) {
            map = this.values;
        } else {
            this.values.put(key, value);
            return;
        }
        map.remove(key);
    }
}
