package com.valsaro.player.util;

/**
 * Wall clock in milliseconds.
 */
public class TimeUtils {

    public static long now() {
        // Wall clock, so it jumps when the device time is changed.
        return System.currentTimeMillis();
    }
}
