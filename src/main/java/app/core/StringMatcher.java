/*
 * True when the tested object, cast to String, equals the stored value. A null stored value makes
 * test throw.
 */
package app.core;

import java.util.function.Predicate;

public final class StringMatcher implements Predicate {
    public final String value;

    public StringMatcher(String value) {
        this.value = value;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object candidate) {
        return this.value.equals((String) candidate);
    }
}
