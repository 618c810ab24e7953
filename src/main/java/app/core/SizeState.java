/*
 * An immutable pair of a size and an enabled flag compared by value; DEFAULT is size 0, disabled.
 */
package app.core;

public final class SizeState {

    public SizeState(int size, boolean enabled) {
        this.size = size;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else {
            if (object != null) {
                Class cls = object.getClass();
                // The check is an exact class match rather than instanceof, so only a SizeState
                // equals a SizeState.
                if (SizeState.class == cls) {
                    SizeState other = (SizeState)object;
                    if (size == other.size && enabled == other.enabled) {
                        return true;
                    }
                    return false;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // Packs enabled into the low bit: size 5 enabled gives 10 + 1 = 11, disabled gives 10; the
        // shift drops the size's top bit.
        return (size << 1) + (enabled ? 1 : 0);
    }

    public final int size;

    public final boolean enabled;

    public static final SizeState DEFAULT = new SizeState(0, false);
}
