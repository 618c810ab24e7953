/*
 * A Predicate whose test casts each argument to FilterItem and returns FilterUtils.matches, so any
 * other type throws ClassCastException. and, or and negate build combined predicates through
 * Predicate$_CC.
 */
package app.core;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class DelegatingPredicate implements Predicate {
    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        return FilterUtils.matches((FilterItem) obj);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }
}
