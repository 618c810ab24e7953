/*
 * Sends unrecoverable playback error messages to the Android log under one fixed tag.
 */
package app.core;

import android.util.Log;

/** Reports a playback error the player cannot recover from to the log. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String message) {
        Log.e("ErrorReporter", message);
    }
}
