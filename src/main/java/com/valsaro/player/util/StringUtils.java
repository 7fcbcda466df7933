package com.valsaro.player.util;

/**
 * String checks and number parsing that never throw.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * A malformed or empty value gives 0.
     */
    public static int parseInt(String s) {
        try {
            // Null throws inside the try and is caught, so null also gives 0; spaces are trimmed,
            // so " 42 " gives 42.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String s) {
        try {
            // Same rules as parseInt: null, empty or malformed gives 0L.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
