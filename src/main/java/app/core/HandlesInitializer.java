/*
 * Zero-argument function that fetches the SavedStateHandlesVM for the stored owner each time it is
 * invoked. SavedStateHandlesHolder wraps it in a synchronized lazy, so that fetch runs on first
 * use.
 */
package app.core;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HandlesInitializer extends Lambda implements Function0 {
    public final ViewModelStoreOwner owner;

    public HandlesInitializer(ViewModelStoreOwner owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final SavedStateHandlesVM invoke() {
        return SavedStateHandleSupport.getSavedStateHandlesVM(this.owner);
    }
}
