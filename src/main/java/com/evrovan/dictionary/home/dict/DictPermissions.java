/*
 * Gates the fragment's audio and camera actions on runtime permissions. If a permission is already
 * held, the fragment method is called at once. Otherwise a request is made with code 0 for audio
 * or 1 for camera, and for audio the chosen option is stored in a pending request. When the result
 * comes back, it is routed to the grant path or to the denied or never-ask-again toasts.
 */
package com.evrovan.dictionary.home.dict;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runtime permission checks for the audio and camera actions of {@link DictFragment}.
 */
final class DictPermissions {

    private static final String[] audioPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    /**
     * Static and single: a new audio request replaces any older pending one.
     */
    private static GrantableRequest pendingRequest;

    static void requestAudio(DictFragment fragment, int optionSelected) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), audioPermissions)) {
            fragment.goTranslator(optionSelected);
        } else {
            pendingRequest = new GoTranslatorRequest(fragment, optionSelected);
            // Code 0 must match case 0 in handlePermissionResult, where the pending request is
            // granted.
            fragment.requestPermissions(audioPermissions, 0);
        }
    }

    static void requestCamera(DictFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), cameraPermissions)) {
            fragment.startCamera();
        } else {
            // No pending object for the camera; on a grant, case 1 calls startCamera directly.
            fragment.requestPermissions(cameraPermissions, 1);
        }
    }

    static void handlePermissionResult(DictFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    // A denial with no rationale to show is treated as never-ask-again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, audioPermissions)) {
                        fragment.audioNerverAsked();
                    } else {
                        fragment.audioDenied();
                    }
                }
                // Cleared after every audio result, granted or not, so a stale option is never
                // replayed.
                pendingRequest = null;
                break;
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.startCamera();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, cameraPermissions)) {
                        fragment.cameraNerverAsked();
                    } else {
                        fragment.cameraDenied();
                    }
                }
            default:
                break;
        }

    }

    private static final class GoTranslatorRequest implements GrantableRequest {
        /**
         * Held weakly, so the static pending field does not keep the fragment alive; each callback
         * does nothing once the fragment is gone.
         */
        private final WeakReference<DictFragment> fragmentRef;
        /**
         * Carries the option that grant passes to goTranslator.
         */
        private final int requestCode;

        private GoTranslatorRequest(DictFragment fragmentRef, int requestCode) {
            this.fragmentRef = new WeakReference<>(fragmentRef);
            this.requestCode = requestCode;
        }


        @Override
        public void grant() {
            DictFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.goTranslator(requestCode);
            }
        }

        @Override
        public void proceed() {
            DictFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Asks again with code 0, so the result returns to the audio branch.
                fragment.requestPermissions(audioPermissions, 0);
            }
        }

        @Override
        public void cancel() {
            DictFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.audioDenied();
            }
        }
    }
}
