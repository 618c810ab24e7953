/*
 * A singleton Guava Ordering that sorts Comparables largest first; reverse() returns plain natural
 * order instead of wrapping this ordering again.
 */
package app.core;

import com.google.common.base.Preconditions;
import com.google.common.collect.Ordering;

import java.io.Serializable;

/**
 * Reverses natural order: compare(1, 2) evaluates 2.compareTo(1), which is positive, so 2 sorts
 * first.
 */
public final class ReverseNaturalOrdering extends Ordering implements Serializable {
    public static final ReverseNaturalOrdering INSTANCE = new ReverseNaturalOrdering();

    @Override
    public int compare(Object left, Object right) {
        // Both arguments are cast, so a value that is not Comparable throws ClassCastException.
        return compare((Comparable) left, (Comparable) right);
    }

    /**
     * Identical references return 0 without calling compareTo.
     */
    public int compare(Comparable left, Comparable right) {
        // A null left throws NullPointerException here; a null right fails later in compareTo.
        Preconditions.checkNotNull(left);
        if (left == right) return 0;
        return right.compareTo(left);
    }

    @Override
    public Ordering reverse() {
        return Ordering.natural();
    }

    @Override
    public String toString() {
        return "Ordering.natural().reverse()";
    }
}
