package app.core;

import androidx.lifecycle.ViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * f returns the live map, not a copy. Iteration follows insertion order.
 */
public final class zs1 extends ViewModel {
    public final Map d = new LinkedHashMap<>();

    public final Map f() {
        return d;
    }
}
