/*
 * Chooses an orientation source and relays its screen-state changes to a callback set by the
 * caller. The system orientation listener is used when it can detect orientation; otherwise the
 * gravity-sensor listener is used. start, stop and isSupported are passed straight to the chosen
 * source.
 */
package com.evrovan.dictionary.utils.orientation;

import android.content.Context;

public class ScreenRotateManager implements OrientationDetector {

    private static final String CLASS_TAG = ScreenRotateManager.class.getSimpleName();
    private ScreenChangeCallback listener;

    private OrientationDetector detector;

    public ScreenRotateManager(Context context) {
        this.detector = new ScreenOrientationListener(context);
        if (!detector.isSupported()) {
            detector = new SensorOrientationListener(context);
        }
        // One forwarding callback is installed here, so setCallback can replace or clear the
        // listener at any time without touching the source. While the listener is null, events are
        // dropped.
        detector.setCallback(new ScreenChangeCallback() {
            @Override
            public void onScreenChange(int oldScreen, int newScreen) {
                if (listener != null) {
                    listener.onScreenChange(oldScreen, newScreen);
                }
            }
        });
    }

    @Override
    public void setCallback(ScreenChangeCallback callback) {
        this.listener = callback;
    }

    @Override
    public void start() {
        detector.start();
    }

    @Override
    public void stop() {
        detector.stop();
    }

    @Override
    public boolean isSupported() {
        return detector.isSupported();
    }

}
