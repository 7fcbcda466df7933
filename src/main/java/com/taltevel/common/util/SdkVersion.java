package com.taltevel.common.util;

import android.os.Build;

/**
 * Platform version checks.
 */
public class SdkVersion {

    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Same test as isGingerbreadOrLater.
     */
    public static boolean hasGingerbread() {
        return isGingerbreadOrLater();
    }

    public static boolean isHoneycombMR1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Memory caching of bitmaps needs the platform's LruCache (Honeycomb MR1).
     */
    public static boolean supportsMemoryCache() {
        // Honeycomb MR1 is API 12.
        return isHoneycombMR1OrLater();
    }

    /**
     * Devices from Ice Cream Sandwich on have the memory for full-colour caching.
     */
    public static boolean isModernDevice() {
        // Ice Cream Sandwich is API 14.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
