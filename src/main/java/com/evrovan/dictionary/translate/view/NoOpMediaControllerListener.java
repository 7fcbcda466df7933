/*
 * Supplies a MediaController.ControllerCallback that ignores every callback, for callers that need
 * a non-null listener but have nothing to react to.
 */
package com.evrovan.dictionary.translate.view;

import android.app.Activity;

/**
 * Provide empty methods for {@link MediaController.ControllerCallback}.
 */
public class NoOpMediaControllerListener
        implements MediaController.ControllerCallback {

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
    }

    @Override
    public void onBack() {
    }

    @Override
    public Activity getActivity() {
        // No activity is supplied, so code calling this must cope with null.
        return null;
    }

    @Override
    public void onShareStarted() {

    }

    @Override
    public void onShareFinished() {

    }
}
