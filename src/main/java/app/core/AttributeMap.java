/*
 * Holds render properties in a HashMap keyed by Prop. Setting a null value removes the key, so an
 * unset key and a cleared key look the same: get returns null and the two-argument get returns its
 * default.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

import io.noties.markwon.Prop;
import io.noties.markwon.RenderProps;

public class AttributeMap implements RenderProps {
    public final Map values = new HashMap(3);

    @Override // io.noties.markwon.RenderProps
    public Object get(Prop key) {
        return this.values.get(key);
    }

    @Override
    public Object get(Prop key, Object defValue) {
        Object value = get(key);
        return value != null ? value : defValue;
    }

    @Override // io.noties.markwon.RenderProps
    public void set(Prop key, Object value) {
        Map map;
        // A null value is never stored; the key is removed instead, which keeps the map free of
        // null values.
        if (value == null) {
            map = this.values;
        } else {
            this.values.put(key, value);
            return;
        }
        map.remove(key);
    }

    @Override
    public void clear(Prop key) {
        this.values.remove(key);
    }

    @Override
    public void clearAll() {
        this.values.clear();
    }
}
