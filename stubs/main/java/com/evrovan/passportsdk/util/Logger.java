package com.evrovan.passportsdk.util;

import android.util.Log;

/**
 * Stand-in for the passport SDK's Logger (the SDK is not served here).
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
