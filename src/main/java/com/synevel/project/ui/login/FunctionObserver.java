/*
 * Lets a Kotlin Function1 act as an androidx Observer. Each value given to onChanged goes straight
 * to the wrapped function, and that same function also decides equality and hashing.
 */
package com.synevel.project.ui.login;

import java.util.Objects;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Function1 to Observer. Identity is the wrapped function, so two wrappers around
 * the same callback count as one observer.
 */
public final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    public FunctionObserver(Function1 callback) {
        Objects.requireNonNull(callback);
        this.function = callback;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    /**
     * Equal to any object that is both an Observer and a FunctionAdapter whose delegate is equal,
     * whatever its class. A plain Observer is never equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    /**
     * Hashes the delegate so that wrappers which are equal under equals also hash alike.
     */
    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
