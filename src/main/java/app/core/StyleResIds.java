/*
 * Keeps a single style resource id in a mutable public static field.
 */
package app.core;

public abstract class StyleResIds {

    public static int themeResId = 2131428235;

}
