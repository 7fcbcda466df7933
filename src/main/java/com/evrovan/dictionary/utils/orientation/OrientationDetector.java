package com.evrovan.dictionary.utils.orientation;

/**
 * Common contract for the orientation sources; states passed to the callback follow
 * ScreenChangeCallback: 1 portrait, 2 landscape, 3 upside-down portrait, 4 reverse landscape.
 */
public interface OrientationDetector {
    /**
     * 设置回调
     */
    void setCallback(ScreenChangeCallback callback);

    /**
     * see {@link android.view.OrientationEventListener#enable()}
     */
    void start();

    /**
     * see {@link android.view.OrientationEventListener#disable()}
     */
    void stop();

    /**
     * see {@link android.view.OrientationEventListener#canDetectOrientation()}
     */
    boolean isSupported();

}
