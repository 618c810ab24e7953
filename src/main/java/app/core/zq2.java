/*
 * Adapts fr2.x into a java.util.function.Predicate; and, negate and or use the Predicate$_CC
 * default helpers.
 */
package app.core;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class zq2 implements Predicate {
    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    /**
     * Casts the argument to tm0, so any other type throws ClassCastException.
     */
    @Override
    public final boolean test(Object o) {
        return fr2.x((tm0) o);
    }
}
