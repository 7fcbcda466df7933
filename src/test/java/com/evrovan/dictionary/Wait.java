package com.evrovan.dictionary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Waits for what the app does on its own threads: runs the main looper every 10 ms until the
 * condition holds, 5 s at most, then asserts it.
 */
public final class Wait {

    private Wait() {
    }

    /**
     * Polls at most 500 times with a 10 ms sleep each, about 5 s in all; a timeout surfaces as the
     * final assert failing.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            // Runs the main looper on every pass so results posted from other threads are
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
