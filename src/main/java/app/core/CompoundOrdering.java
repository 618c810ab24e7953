/*
 * Guava Ordering that tries two comparators in turn and returns the first nonzero result, so the
 * secondary comparator only breaks ties left by the primary.
 */
package app.core;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

import com.google.common.collect.Ordering;

public final class CompoundOrdering extends Ordering<Object> implements Serializable {
  public final Comparator<Object>[] comparators;

  @SuppressWarnings("unchecked")
  public CompoundOrdering(Comparator<? extends Object> primary, Comparator<? extends Object> secondary) {
    // Both comparators are stored as raw Comparator<Object>, so an argument of the wrong type
    // shows up only as a ClassCastException at compare time.
    this.comparators = new Comparator[] {primary, secondary};
  }

  @Override
  public int compare(Object left, Object right) {
    for (int i = 0; i < comparators.length; i++) {
      int result = comparators[i].compare(left, right);
      if (result != 0) {
        return result;
      }
    }
    return 0;
  }

  @Override
  public boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (object instanceof CompoundOrdering) {
      CompoundOrdering that = (CompoundOrdering) object;
      // Equality and hashing follow the comparator array element by element, relying on each
      // comparator's own equals and hashCode.
      return Arrays.equals(this.comparators, that.comparators);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(comparators);
  }

  @Override
  public String toString() {
    return "Ordering.compound(" + Arrays.toString(comparators) + ")";
  }
}
