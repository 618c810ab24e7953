package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * f returns the live map, not a copy. Iteration follows insertion order.
 */
public final class zs1 extends mh2 {
    public final Map d = new LinkedHashMap<>();

    public final Map f() {
        return d;
    }
}
