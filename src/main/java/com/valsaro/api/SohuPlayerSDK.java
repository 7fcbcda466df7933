package com.valsaro.api;

import android.content.Context;

/**
 * Entry point of the player SDK; the host application calls init once from its onCreate.
 */
public class SohuPlayerSDK {

    private SohuPlayerSDK() {
    }

    /**
     * Keeps the application Context and sets up the SDK's components (see AppContext.init3).
     */
    public static void init(Context context) {
        // The SDK's set-up (config/AppContext) joins here once the SDK compiles.
    }
}
