/*
 * Abstract checked exception base that only forwards a message, a cause or both to Exception, so
 * callers of methods throwing its subclasses must declare or catch them.
 */
package app.core;

public abstract class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
