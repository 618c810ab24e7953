/*
 * Keeps saved state for an owner's SavedStateHandles. performRestore merges any leftover
 * restoredState with the registry's bundle for the provider key. consumeRestoredState hands out
 * one key's sub-bundle and removes it. saveState rebuilds a bundle from the leftover entries plus
 * each live handle's non-empty state. The restored flag links these calls: consumeRestoredState
 * restores first if needed, and saveState resets the flag so the next consume merges again.
 */
package app.core;

import android.os.Bundle;

import java.util.Map;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistry;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

/**
 * Merges restored bundles with the live handles' state and hands the combined bundle out from saveState().
 */
public final class SavedStateHandlesHolder implements SavedStateRegistry.SavedStateProvider {
    public final Lazy viewModelLazy;
    public final SavedStateRegistry registry;
    public boolean restored;
    public Bundle restoredState;

    public SavedStateHandlesHolder(SavedStateRegistry registry, ViewModelStoreOwner owner) {
        this.registry = registry;
        this.viewModelLazy = FlowConversionKt.synchronizedLazy(new HandlesInitializer(owner));
    }

    public final SavedStateHandlesVM getViewModel() {
        return (SavedStateHandlesVM) this.viewModelLazy.getValue();
    }

    /**
     * Runs once, then returns at once until saveState() clears restored.
     */
    public final void performRestore() {
        if (this.restored) {
            return;
        }
        Bundle fromRegistry = this.registry.consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider");
        Bundle bundle = new Bundle();
        // Leftover entries go in before the registry bundle, so when a key appears in both, the
        // registry's value wins.
        Bundle bundle2 = this.restoredState;
        if (bundle2 != null) {
            bundle.putAll(bundle2);
        }
        if (fromRegistry != null) {
            bundle.putAll(fromRegistry);
        }
        this.restoredState = bundle;
        this.restored = true;
        // Forces the lazy view model, so it exists once a restore has run.
        getViewModel();
    }

    public final Bundle consumeRestoredState(String key) {
        performRestore();
        Bundle bundle = this.restoredState;
        if (bundle != null) {
            Bundle consumed = bundle.getBundle(key);
            Bundle bundle3 = this.restoredState;
            if (bundle3 != null) {
                bundle3.remove(key);
            }
            Bundle bundle4 = this.restoredState;
            if (bundle4 != null && bundle4.isEmpty()) {
                // The bundle is dropped once every key has been consumed. After that, later
                // consume calls return null and saveState copies nothing from it.
                this.restoredState = null;
            }
            return consumed;
        }
        return null;
    }

    @Override // androidx.savedstate.SavedStateRegistry.SavedStateProvider
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        Bundle bundle2 = this.restoredState;
        if (bundle2 != null) {
            bundle.putAll(bundle2);
        }
        for (Map.Entry<String, SavedStateHandle> entry : getViewModel().getHandles().entrySet()) {
            String key = entry.getKey();
            Bundle saved = entry.getValue().savedStateProvider().saveState();
            // Handles with nothing to save are skipped. A handle's bundle replaces any leftover
            // restored entry under the same key.
            if (!Intrinsics.areEqual(saved, Bundle.EMPTY)) {
                bundle.putBundle(key, saved);
            }
        }
        this.restored = false;
        return bundle;
    }
}
