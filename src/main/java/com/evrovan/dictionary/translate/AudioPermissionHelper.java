/*
 * Gates voice input behind the record-audio runtime permission. startVoiceWithPermission either
 * opens voice entry at once or asks for the permission with request code 5. handlePermissionResult
 * is fed from the activity's permission callback and acts only on that same code.
 */
package com.evrovan.dictionary.translate;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AudioPermissionHelper {
    private static final String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};

    /*package*/
    static void startVoiceWithPermission(TextTranslatorActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, audioPermissions)) {
            activity.startVoice();
        } else {
            ActivityCompat.requestPermissions(activity, audioPermissions, 5);
        }

    }

    /*package*/
    static void handlePermissionResult(TextTranslatorActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startVoice();
                } else {
                    // If no rationale can be shown after a denial, the user has chosen never to be
                    // asked again, so that case goes to audioNerverAsked.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, audioPermissions)) {
                        activity.audioNerverAsked();
                    } else {
                        activity.audioDenied();
                    }
                }
                break;
        }
    }
}
