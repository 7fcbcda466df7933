package com.evrovan.passportsdk;

import android.content.Context;

/**
 * Stand-in for the passport SDK's SSOManager (the SDK is not served here); the app creates none.
 */
public class SSOManager {

    private static SSOManager instance;

    private SSOManager() {
    }

    public static synchronized SSOManager getInstance(Context context, String clientId, String clientSecret) {
        if (instance == null) {
            instance = new SSOManager();
        }
        return instance;
    }
}
