package com.evrovan.dictionary.utils;

import com.evrovan.dictionary.camera.core.ActionThrottle;

/**
 * Guards actions that must not repeat quickly: ready again one second after it last said ready.
 */
public class StateChecker {

    public static boolean isReady() {
        // The interval is in milliseconds.
        return ActionThrottle.isIntervalElapsed(1000L);
    }

    public static boolean isAvailable() {
        // Same check as isReady, not a separate guard.
        return isReady();
    }
}
