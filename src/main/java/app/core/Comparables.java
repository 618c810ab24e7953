/*
 * Null-tolerant comparison helpers.
 */
package app.core;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public abstract class Comparables
{
    /**
     * Orders null before any non-null value; identical references, including two nulls, compare
     * equal without calling compareTo.
     */
    public static int compareNullable(final Comparable c1, final Comparable c2) {
        if (c1 == c2) {
            return 0;
        }
        if (c1 == null) {
            return -1;
        }
        if (c2 == null) {
            return 1;
        }
        return c1.compareTo(c2);
    }
    
    /**
     * Delegates to Kotlin's natural-order comparator, which compares via compareTo.
     */
    public static Comparator naturalOrder() {
        return ComparisonsKt.naturalOrder();
    }
}
