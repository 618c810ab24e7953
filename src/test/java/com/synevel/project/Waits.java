/*
 * Polls a condition until it holds or 20 seconds of wall-clock time pass. Between checks it
 * advances the main looper by 100 ms of simulated time and sleeps 10 ms of real time.
 */
package com.synevel.project;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the paused main looper (and its simulated clock) while the app's IO threads do real HTTP. */
public final class Waits {
    private Waits() {
    }

    public static void until(BooleanSupplier condition) {
        // The deadline uses the real clock because the simulated clock moves only when idleFor
        // advances it.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
