/*
 * A ViewModel holding an insertion-ordered map that lasts as long as the ViewModel is retained,
 * across configuration changes.
 */
package app.core;

import androidx.lifecycle.ViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * getHandles returns the live map, not a copy. Iteration follows insertion order.
 */
public final class SavedStateHandlesViewModel extends ViewModel {
    public final Map handles = new LinkedHashMap<>();

    public final Map getHandles() {
        return handles;
    }
}
