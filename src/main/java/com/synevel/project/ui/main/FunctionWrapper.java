package com.synevel.project.ui.main;

import app.core.Callback2;
import app.core.FunctionBase;
import app.core.FunctionDelegateHolder;

import app.core.hb1;
import app.core.sk0;

/* Adapts a one-argument function to an observer callback. */
public final class FunctionWrapper implements hb1, FunctionDelegateHolder {
    public final Callback2 function;

    public FunctionWrapper(Callback2 function) {
        this.function = function;
    }

    @Override
    public final FunctionBase getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void b(Object p0) {
        this.function.invoke(p0);
    }

    /**
     * Equality follows the wrapped function, so two wrappers around the same function are equal.
     * The other object must be both hb1 and FunctionDelegateHolder.
     */
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof hb1) || !(other instanceof FunctionDelegateHolder)) {
            return false;
        }
        return sk0.a(getFunctionDelegate(), ((FunctionDelegateHolder) other).getFunctionDelegate());
    }

    /**
     * The hash also comes from the delegate, keeping it consistent with equals.
     */
    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
