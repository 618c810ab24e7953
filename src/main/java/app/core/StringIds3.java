/*
 * Exposes four public, non-final static int fields holding fixed numeric values.
 */
package app.core;

public abstract class StringIds3 {

    public static int stringFirst = 2132017156;
    public static int stringSecond = 2132017732;
    public static int stringThird = 2132017744;
    public static int stringFourth = 2132017745;
}
