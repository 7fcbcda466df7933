/*
 * Makes entry to the home screen depend on two runtime permissions. requestPermissions goes
 * straight on if both are already held and otherwise asks the system. onPermissionResult then acts
 * on the user's answer.
 */
package com.evrovan.dictionary;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runtime permission handling for the splash screen.
 */
final class SplashPermissions {
    private final static String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    static void requestPermissions(SplashActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, permissions)) {
            target.enterHomeActivity();
        } else {
            // Request code 4 links this request to the matching case in onPermissionResult.
            ActivityCompat.requestPermissions(target, permissions, 4);
        }

    }

    static void onPermissionResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.enterHomeActivity();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
                    target.showNeverAsk();
                } else {
                    target.showDenied();
                }
            default:
        }
    }
}
