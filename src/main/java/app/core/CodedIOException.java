package app.core;

import java.io.IOException;

public class CodedIOException extends IOException {
    /**
     * Fixed at construction. hasErrorCode2008 compares against it for each exception in a cause
     * chain.
     */
    public final int errorCode;

    public CodedIOException(int errorCode) {
        this.errorCode = errorCode;
    }

    // Walks the cause chain looking for error code 2008.
    public static boolean hasErrorCode2008(IOException exception) {
        Throwable current = exception;
        // Checks the exception itself first, then each cause. A null argument returns false.
        while (current != null) {
            if ((current instanceof CodedIOException) && ((CodedIOException) current).errorCode == 2008) {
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
