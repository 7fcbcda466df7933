package com.valsaro.api;

/**
 * Playback errors reported through SohuPlayerMonitor.onError.
 */
public enum SohuPlayerError {
    /**
     * Constant names are what name() and valueOf() use, so renaming one breaks lookups by string.
     */
    UNKNOWN, INTERNAL, NETWORK, NOTSURPORT
}
