package com.evrovan.plus;

import android.app.Activity;

/**
 * Stand-in for the SogouPlus analytics SDK (not served here). It counts nothing and sends
 * nothing; it records only whether an app id was set, which the passport SDK checks before it
 * starts.
 */
public class SogouPlus {

    private static String appId;

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setChannel(String channel) {
    }

    public static boolean hasInitialized() {
        return appId != null && appId.length() > 0;
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
