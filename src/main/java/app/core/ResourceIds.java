package app.core;

/**
 * Holds three ids as static but non-final ints, so they are not compile-time constants; readers
 * see the current value, and a reassignment affects them.
 */
public abstract class ResourceIds {

    public static int resIdA = 2130968624;

    public static int resIdB = 2130969302;

    public static int resIdC = 2130969540;

}
