/*
 * Builds a lexicographic comparison result by chaining compare calls. start() returns the EQUAL
 * chain, and each compare on EQUAL classifies the pair and returns LESS, GREATER or EQUAL. LESS
 * and GREATER are Decided instances that return themselves from every compare, so the first
 * unequal pair fixes the outcome, and result() then yields -1, 0 or 1. Example: start().compare(1,
 * 1).compare(2, 5).compare(9, 0).result() stays EQUAL at (1, 1), becomes LESS at (2, 5), ignores
 * (9, 0) and returns -1.
 */
package app.core;

import java.util.Comparator;

public abstract class ComparisonChain {
  /**
   * Shared terminal states; because Decided ignores every later compare, these two singletons can
   * be handed out by any chain.
   */
  public static final ComparisonChain LESS = new Decided(-1);
  public static final ComparisonChain GREATER = new Decided(1);

  public static ComparisonChain start() {
    return EQUAL;
  }

  public static final ComparisonChain EQUAL =
      new ComparisonChain() {
        @Override
        public ComparisonChain compare(int left, int right) {
          return classify(Integer.compare(left, right));
        }

        @Override
        public ComparisonChain compare(long left, long right) {
          return classify(Long.compare(left, right));
        }

        @Override
        public ComparisonChain compare(Object left, Object right, Comparator comparator) {
          return classify(comparator.compare(left, right));
        }

        @Override
        public ComparisonChain compare(boolean left, boolean right) {
          return classify(Boolean.compare(left, right));
        }

        @Override
        public ComparisonChain compareFalseFirst(boolean left, boolean right) {
          // false sorts before true: (false, true) yields LESS and (true, false) yields GREATER.
          return classify(Boolean.compare(left, right));
        }

        @Override
        public int result() {
          return 0;
        }

        // Collapses any comparison value to one of the three shared chains by its sign alone, so
        // Integer.compare(3, 5) and a comparator returning -42 both give LESS.
        public ComparisonChain classify(int result) {
          return (result < 0)
              ? LESS
              : ((result > 0) ? GREATER : EQUAL);
        }
      };

  public static final class Decided extends ComparisonChain {
    public final int result;

    public Decided(int result) {
      this.result = result;
    }

    @Override
    public ComparisonChain compare(int left, int right) {
      return this;
    }

    @Override
    public ComparisonChain compare(long left, long right) {
      return this;
    }

    @Override
    public ComparisonChain compare(Object left, Object right, Comparator comparator) {
      return this;
    }

    @Override
    public ComparisonChain compare(boolean left, boolean right) {
      return this;
    }

    @Override
    public ComparisonChain compareFalseFirst(boolean left, boolean right) {
      return this;
    }

    @Override
    public int result() {
      return result;
    }
  }

  public ComparisonChain() {}

  public abstract ComparisonChain compare(int left, int right);

  public abstract ComparisonChain compare(long left, long right);

  public abstract ComparisonChain compare(Object left, Object right, Comparator comparator);

  public abstract ComparisonChain compare(boolean left, boolean right);

  public abstract ComparisonChain compareFalseFirst(boolean left, boolean right);

  public abstract int result();
}
