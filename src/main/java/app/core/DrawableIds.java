/*
 * Exposes four public, non-final static int fields initialized to fixed numeric values.
 */
package app.core;

public abstract class DrawableIds {

    public static int drawableFirst = 2130837526;
    public static int drawableSecond = 2130837527;
    public static int drawableThird = 2130837528;
    public static int drawableFourth = 2130837529;
}
