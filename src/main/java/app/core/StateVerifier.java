/*
 * An abstract hook with a single setter for the recycled flag.
 */
package app.core;

/**
 * Tracks whether a pooled object is in the pool (recycled) or handed out; FactoryPools flips it.
 */
public abstract class StateVerifier {
    public abstract void setRecycled(boolean isRecycled);
}
