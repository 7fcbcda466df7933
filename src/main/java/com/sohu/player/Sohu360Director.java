/*
 * Combines the last rotation-vector matrix (identity when sensor use is off) with touch-driven
 * pitch and yaw in degrees. getfinalMVPMatrix rebuilds the result in one reused array on every
 * call. initModelView and free reset all of it.
 */
package com.sohu.player;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.MotionEvent;

/**
 * Where a 360 video is looked at: the view turns with the device's rotation sensor or with touch
 * drags, and getfinalMVPMatrix gives the matrix the renderer uses.
 */
class Sohu360Director {

    private static final float DEGREES_PER_PIXEL = 0.2f;

    private final float[] sensorMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];
    private boolean useSensor;
    private float yaw;
    private float pitch;
    private float lastX;
    private float lastY;

    Sohu360Director(boolean useSensor) {
        initModelView(useSensor);
    }

    void initModelView(boolean useSensor) {
        this.useSensor = useSensor;
        yaw = 0f;
        pitch = 0f;
        Matrix.setIdentityM(sensorMatrix, 0);
    }

    void handleSensorChanged(SensorEvent event) {
        if (useSensor) {
            SensorManager.getRotationMatrixFromVector(sensorMatrix, event.values);
        }
    }

    void handleTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            yaw += (event.getX() - lastX) * DEGREES_PER_PIXEL;
            // Yaw wraps freely, while pitch stops at ±90 so the view cannot tip over the poles.
            // For example, a 100-px drag to the right adds 20 degrees of yaw.
            pitch = Math.max(-90f, Math.min(90f, pitch + (event.getY() - lastY) * DEGREES_PER_PIXEL));
        }
        // Stored on every action, so a down sets the start point and the first move does not jump
        // from an earlier gesture.
        lastX = event.getX();
        lastY = event.getY();
    }

    float[] getfinalMVPMatrix() {
        // Pitch is applied after the sensor matrix, then yaw. The same array is overwritten and
        // returned on every call.
        System.arraycopy(sensorMatrix, 0, mvpMatrix, 0, 16);
        Matrix.rotateM(mvpMatrix, 0, pitch, 1f, 0f, 0f);
        Matrix.rotateM(mvpMatrix, 0, yaw, 0f, 1f, 0f);
        return mvpMatrix;
    }

    void free() {
        initModelView(false);
    }
}
