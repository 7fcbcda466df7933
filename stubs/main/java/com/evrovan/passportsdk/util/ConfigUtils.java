package com.evrovan.passportsdk.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the passport SDK's ConfigUtils (the SDK is not served here).
 */
public class ConfigUtils {

    /**
     * The stand-in keeps no debug mode.
     */
    public static void syncIsDebug(Context context) {
    }

    /**
     * Throws when an argument is null or an empty string.
     */
    public static void checkArgs(String what, Object... args) {
        for (Object arg : args) {
            if (arg == null || (arg instanceof String && TextUtils.isEmpty((String) arg))) {
                throw new IllegalArgumentException(what + " must not be empty");
            }
        }
    }
}
