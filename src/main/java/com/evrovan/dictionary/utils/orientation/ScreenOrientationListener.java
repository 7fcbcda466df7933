/*
 * Turns the system orientation angle into one of four screen states and reports each move into a
 * new 90° sector to a callback. start and stop enable and disable the underlying system listener.
 * Readings are ignored until a callback is set. The last sector and last state are kept between
 * readings, so a callback fires only when the sector changes.
 */
package com.evrovan.dictionary.utils.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 使用系统屏幕方向传感器
 */
class ScreenOrientationListener extends OrientationEventListener implements OrientationDetector {

    /**
     * Last sector seen, from 0 to 3. It starts at -1, so the first usable reading always differs
     * and always fires the callback.
     */
    private int quadrant = -1;

    private int screenState = 1;
    private ScreenChangeCallback callback;

    public ScreenOrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {

        // Because this returns before the sector is stored, readings that arrive while no callback
        // is set leave quadrant unchanged.
        if (callback == null) {
            return;
        }
        if (orientation == -1) {
            //-1代表手机方向不确定
            return;
        }
        int t_quadrant = quadrant;   // 临时存储，用来判定改变或未改变
        //根据传感器值定位到90°角
        quadrant = ((orientation + 45) / 90) % 4;   // 以90度来划分区域
        // Adding 45 centres each sector on a multiple of 90. For example, a reading of 100 gives
        // 145 / 90 = 1, and a reading of 350 gives 395 / 90 = 4, which % 4 wraps back to 0,
        // portrait.
        if (t_quadrant != quadrant) {
            switch (quadrant) {
                case 0:         // 竖屏
                    // The callback receives the old state before screenState is overwritten.
                    // Sector 1 maps to state 4 and sector 3 maps to state 2.
                    callback.onScreenChange(screenState, 1);
                    screenState = 1;
                    break;
                case 1:         // 反向横屏
                    callback.onScreenChange(screenState, 4);
                    screenState = 4;
                    break;
                case 2:         // 倒置竖屏
                    callback.onScreenChange(screenState, 3);
                    screenState = 3;
                    break;
                case 3:         // 横屏
                    callback.onScreenChange(screenState, 2);
                    screenState = 2;
                    break;
            }
        }
    }

    @Override
    public void setCallback(ScreenChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        enable();
    }

    @Override
    public void stop() {
        disable();
    }

    @Override
    public boolean isSupported() {
        return canDetectOrientation();
    }

}
