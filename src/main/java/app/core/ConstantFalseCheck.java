/*
 * isEnabled returns false for any argument, null included, without reading it.
 */
package app.core;

public abstract class ConstantFalseCheck {
    public static boolean isEnabled(ObjectFilter obj) {
        return false;
    }
}
