package app.core;

import java.util.function.Supplier;

import kotlin.jvm.functions.Function0;

/**
 * Joins Supplier and Function0 under one type that also exposes get().
 */
public interface ValueProvider extends Supplier, Function0 {

    Object get();

}
