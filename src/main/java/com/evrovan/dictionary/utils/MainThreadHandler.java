/*
 * Holds one handler on the main looper; runnables posted to it run on the main thread.
 */
package com.evrovan.dictionary.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }
}
