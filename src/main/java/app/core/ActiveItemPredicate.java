/*
 * Filters content items down to those that ItemStates.isActive accepts, as a
 * java.util.function.Predicate whose and, negate and or combinators all delegate to Predicate$_CC.
 */
package app.core;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class ActiveItemPredicate implements Predicate {
    @Override
    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        // The cast is unchecked, so an object that is not a ContentItem throws ClassCastException
        // here.
        return ItemStates.isActive((ContentItem) obj);
    }
}
