/*
 * Lets code throw a checked IOException from methods that do not declare it.
 */
package app.core;

import java.io.IOException;

public final class IOExceptions {
    /**
     * Never returns normally. fail("size: ", 3) throws an IOException with the message "size: 3",
     * unchecked.
     */
    public static void fail(String prefix, Object value) {
        throw sneakyThrow(new IOException(new StringBuilder(prefix).append(value).toString()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
