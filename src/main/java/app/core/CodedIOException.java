/*
 * An IOException that carries an integer error code, set by every constructor and never changed
 * afterwards. The static helper walks the cause chain from a given exception and reports whether
 * any link is a CodedIOException with the playback position-out-of-range code.
 */
package app.core;

import androidx.media3.common.PlaybackException;

import java.io.IOException;

public class CodedIOException extends IOException {
    /**
     * Fixed at construction. isCausedByPositionOutOfRange compares against it for each exception in
     * a cause chain.
     */
    public final int errorCode;

    /**
     * Leaves both message and cause null; only the code is recorded.
     */
    public CodedIOException(int errorCode) {
        this.errorCode = errorCode;
    }

    // Walks the cause chain looking for ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE.
    public static boolean isCausedByPositionOutOfRange(IOException exception) {
        Throwable current = exception;
        while (current != null) {
            // Other exception types, and CodedIOExceptions with any other code, do not end the
            // walk; a null argument returns false at once.
            if ((current instanceof CodedIOException) && ((CodedIOException) current).errorCode == PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE) {
                return true;
            }
            current = current.getCause();
        }
        return false;
    }

    public CodedIOException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public CodedIOException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public CodedIOException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
