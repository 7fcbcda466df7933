/*
 * Derives a screen rotation angle from the gravity sensor and reports changes between four screen
 * states to a callback. Each sensor event is reduced to a degree value, or to -1 when the device
 * lies near flat, and posted to a main-thread Handler. The Handler maps the angle to a state and
 * calls the callback only when that state differs from the stored one. start registers for sensor
 * updates at UI rate and stop unregisters.
 */
package com.evrovan.dictionary.utils.orientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 使用重力传感器作为屏幕方向感应装置
 */
class SensorOrientationListener implements SensorEventListener, OrientationDetector {
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private ScreenChangeCallback callback;

    /**
     * Constructor. Creates an orientation listener.
     */
    public SensorOrientationListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    }

    /**
     * Current state, starting at portrait (1), so a first reading in the portrait range fires
     * nothing. It is updated only when a callback is present.
     */
    private int screen = 1;
    /**
     * Bound to the main looper so that state checks and callback calls always run on the main
     * thread, whichever thread delivers the sensor events.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 888) {
                // All bounds are exclusive, so 0, 45, 135, 225, 315 and the flat value -1 match no
                // branch and leave the state as it is.
                if (msg.arg1 > 45 && msg.arg1 < 135) {
                    if (callback != null && screen != 2) {
                        callback.onScreenChange(screen, 2);
                        screen = 2;
                    }
                } else if (msg.arg1 > 135 && msg.arg1 < 225) {
                    if (callback != null && screen != 3) {
                        callback.onScreenChange(screen, 3);
                        screen = 3;
                    }
                } else if (msg.arg1 > 225 && msg.arg1 < 315) {
                    if (callback != null && screen != 4) {
                        callback.onScreenChange(screen, 4);
                        screen = 4;
                    }
                } else if ((msg.arg1 > 315 && msg.arg1 < 360) || (msg.arg1 > 0 && msg.arg1 < 45)) {
                    if (callback != null && screen != 1) {
                        callback.onScreenChange(screen, 1);
                        screen = 1;
                    }
                }
            }
        }
    };

    @Override
    public void onSensorChanged(SensorEvent event) {

        // The gravity components are negated before use. Below, only their squares and their x/y
        // direction matter.
        float rawX = -event.values[0];
        float rawY = -event.values[1];
        float rawZ = -event.values[2];
        float k = rawX * rawX + rawY * rawY;
        int degrees = -1;
        // The device counts as near flat when z² exceeds 4·(x² + y²), that is, when the vertical
        // component is more than twice the horizontal one.
        if ((rawZ * rawZ) > (k * 4)) {
            //朝上或朝下
            degrees = -1;
        } else {
            //以x轴正方形, 以y轴负方向, 顺时针旋转方向。
            float angle = (float) Math.atan2(-rawY, rawX);
            //改成度数了。
            angle = angle * 57.29577951f;
            // Example: values x = 9.8 and y = 0 give rawX = -9.8 and rawY = 0. atan2(0, -9.8) is
            // 180°, so degrees = 90 - 180 = -90. The loops below normalise this to 270, which the
            // handler maps to state 4.
            degrees = 90 - Math.round(angle);

            // These loops bring the value into the range 0 to 359.
            while (degrees >= 360) {
                degrees -= 360;
            }
            while (degrees < 0) {
                degrees += 360;
            }
        }
        // 交给主线程判定方向
        handler.obtainMessage(888, degrees, 0).sendToTarget();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void start() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void stop() {
        // Unregisters this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void setCallback(ScreenChangeCallback callback) {
        this.callback = callback;
    }
}
