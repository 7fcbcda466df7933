/*
 * Stand-in for the error log of the outside advert SDK (com.sohu.commonadsdk), which is not
 * available: errors go to the device log.
 */
package com.sohu.commonadsdk.webview.dimen;

import android.util.Log;

public class ErrorLogger {

    public static void log(Exception e) {
        Log.e("ErrorLogger", "advert SDK error", e);
    }
}
