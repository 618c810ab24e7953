/*
 * Throws an IllegalStateException whose message is the given text followed by the object's string
 * form.
 */
package app.core;

public final class IllegalStates
{
    public static void fail(final String message, final Object obj) {
        throw new IllegalStateException(new StringBuilder(message).append(obj).toString());
    }
}
