package app.core;

/**
 * Joins ValueSupplier and Callback under one type that also exposes get().
 */
public interface ValueProvider extends ValueSupplier, Callback {

    Object get();

}
