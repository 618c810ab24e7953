/*
 * Throws MessageException whose message is the given text followed by obj.toString(); a null obj
 * gives NullPointerException instead.
 */
package app.core;

public final class Failures {

    public static void throwWithMessage(String message, Object obj) throws MessageException {
        StringBuilder sb = new StringBuilder(message);
        sb.append(obj.toString());
        throw new MessageException(sb.toString());
    }
}
