/*
 * A Predicate over strings that hands each test to TextUtils2.matches; and, negate and or are
 * built by the j$ Predicate$_CC default helpers.
 */
package app.core;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class TextPredicate implements Predicate {

    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        // The cast throws ClassCastException for any argument that is not a String.
        String text = (String) obj;
        return TextUtils2.matches(text);
    }
}
