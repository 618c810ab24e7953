package app.core;

/**
 * The argument type of ConstantFalseCheck.isEnabled, which never reads it.
 */
public interface ObjectFilter {
}
