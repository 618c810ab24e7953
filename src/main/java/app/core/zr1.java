package app.core;

import java.io.Serializable;

/**
 * Reverses natural order: compare(1, 2) evaluates 2.compareTo(1), which is positive, so 2 sorts
 * first.
 */
public final class zr1 extends nc1 implements Serializable {
    public static final zr1 e = new zr1();

    @Override
    public int compare(Object left, Object right) {
        return g((Comparable) left, (Comparable) right);
    }

    /**
     * Identical references return 0 without calling compareTo.
     */
    public int g(Comparable left, Comparable right) {
        tj1.j(left);
        if (left == right) return 0;
        return right.compareTo(left);
    }

    @Override
    public nc1 e() {
        return nc1.c();
    }

    @Override
    public String toString() {
        return "Ordering.natural().reverse()";
    }
}
