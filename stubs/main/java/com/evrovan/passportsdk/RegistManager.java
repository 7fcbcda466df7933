package com.evrovan.passportsdk;

import android.content.Intent;

/**
 * Stand-in for the passport SDK's RegistManager (the SDK is not served here): the stand-in starts
 * no registration screen, so no result comes back to it.
 */
public class RegistManager {

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {
    }
}
