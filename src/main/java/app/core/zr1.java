package app.core;

import com.google.common.base.Preconditions;
import com.google.common.collect.Ordering;

import java.io.Serializable;

/**
 * Reverses natural order: compare(1, 2) evaluates 2.compareTo(1), which is positive, so 2 sorts
 * first.
 */
public final class zr1 extends Ordering implements Serializable {
    public static final zr1 e = new zr1();

    @Override
    public int compare(Object left, Object right) {
        return g((Comparable) left, (Comparable) right);
    }

    /**
     * Identical references return 0 without calling compareTo.
     */
    public int g(Comparable left, Comparable right) {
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
