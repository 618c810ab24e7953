package com.synevel.project.ui.login;

import java.util.Objects;

import app.core.AnyFunction;
import app.core.Callback;
import app.core.ChangeObserver;
import app.core.FunctionWrapper;
import app.core.RuntimeChecks;

/**
 * Adapts a Callback to ChangeObserver. Identity is the wrapped function, so two wrappers around
 * the same callback count as one observer.
 */
public final class FunctionObserver implements ChangeObserver, FunctionWrapper {
    private final Callback function;

    /**
     * Rejects null up front, so a missing callback fails at construction and not on the first
     * change.
     */
    public FunctionObserver(Callback callback) {
        Objects.requireNonNull(callback);
        this.function = callback;
    }

    @Override
    public final AnyFunction getFunction() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    /**
     * Both interfaces are required. An object implementing only one of them never equals this,
     * even if it wraps the same function.
     */
    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof ChangeObserver) && (obj instanceof FunctionWrapper)) {
            return RuntimeChecks.areEqual(getFunction(), ((FunctionWrapper) obj).getFunction());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getFunction().hashCode();
    }
}
