/*
 * Gates the fragment's camera and audio-recording actions behind Android runtime permissions. Each
 * WithPermissionCheck method runs the action at once when the permission is already held.
 * Otherwise it asks the fragment to request it, and onRequestPermissionsResult later routes the
 * answer back. A grant runs the same action. A denial goes to the fragment's NerverAsked handler
 * when no rationale should be shown, else to its Denied handler. Results with any other request
 * code are ignored.
 */
package com.evrovan.dictionary.home.trans;

import permissions.dispatcher.PermissionUtils;

/**
 * Request codes 2 and 3 must stay different, because onRequestPermissionsResult tells the camera and
 * audio flows apart by these codes alone.
 */
final class HomeTransFragmentPermissionsDispatcher {
  private static final int REQUEST_SHOWCAMERA = 2;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_SHOWRECORDAUDIO = 3;

  private static final String[] PERMISSION_SHOWRECORDAUDIO = new String[] {"android.permission.RECORD_AUDIO"};

  static void startCameraWithPermissionCheck(HomeTransFragment target) {
    // The check goes through the fragment's activity, so it needs the fragment to be attached when
    // called.
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) {
      target.startCamera();
    } else {
      // The fragment's requestPermissions is used, not the activity's, so the result comes back to
      // the fragment, which must forward it to onRequestPermissionsResult.
      target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  static void startRecordWithPermissionCheck(HomeTransFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWRECORDAUDIO)) {
      target.startRecord();
    } else {
      target.requestPermissions(PERMISSION_SHOWRECORDAUDIO, REQUEST_SHOWRECORDAUDIO);
    }
  }

  static void onRequestPermissionsResult(HomeTransFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startCamera();
      } else {
        // After a denial, a false rationale answer is sent to the never-asked branch and a true
        // one to the plain denied branch.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
          target.cameraNerverAsked();
        } else {
          target.cameraDenied();
        }
      }
      break;
      case REQUEST_SHOWRECORDAUDIO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startRecord();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWRECORDAUDIO)) {
          target.audioNerverAsked();
        } else {
          target.audioDenied();
        }
      }
      break;
      default:
      break;
    }
  }
}
