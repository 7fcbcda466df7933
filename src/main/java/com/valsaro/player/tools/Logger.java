package com.valsaro.player.tools;

import android.util.Log;

/**
 * Debug log of the play items.
 */
public class Logger {

    public static void d(String tag, String msg) {
        // Logs at debug level whatever the build type.
        Log.d(tag, msg);
    }
}
