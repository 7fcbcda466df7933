/*
 * Gives a screen two shared services once onBaseCreateDone has run: a gesture detector that sees
 * every touch the window dispatches, and a rotation manager whose changes update the current state
 * and are passed on to registered listeners. Touches go to the detector first and then to the
 * normal dispatch, whatever the detector returns, so the gesture hooks in subclasses observe
 * touches but never block the views. openSensor and stopSensor use the manager made in
 * onBaseCreateDone, so that step must come first.
 */
package com.evrovan.dictionary.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evrovan.dictionary.utils.orientation.ScreenChangeCallback;
import com.evrovan.dictionary.utils.orientation.ScreenRotateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that follows the device rotation (states 1 portrait, 2 landscape, 3 reverse portrait,
 * 4 reverse landscape) and passes the window's touch gestures to its subclasses.
 */
public abstract class BaseGestureActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        ScreenChangeCallback {

    private GestureDetector gestureDetector;
    private ScreenRotateManager rotateManager;
    private final List<ScreenChangeCallback> rotationListeners = new ArrayList<>();
    /**
     * Starts at 1 (portrait) and afterwards holds the last newScreen reported; it is not read from
     * the device before the first change.
     */
    private int currentStatue = 1;

    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        gestureDetector = new GestureDetector(this, this);
        rotateManager = new ScreenRotateManager(this);
        rotateManager.setCallback(this);
    }

    public void openSensor() {
        rotateManager.start();
    }

    public void stopSensor() {
        rotateManager.stop();
    }

    /**
     * A listener added twice is called once.
     */
    public void addRotationListener(ScreenChangeCallback listener) {
        if (!rotationListeners.contains(listener)) {
            rotationListeners.add(listener);
        }
    }

    public int getCurrentStatue() {
        return currentStatue;
    }

    @Override
    public void onScreenChange(int oldScreen, int newScreen) {
        currentStatue = newScreen;
        // Loops over a copy so a listener that registers another listener during the callback does
        // not break the iteration.
        for (ScreenChangeCallback listener : new ArrayList<>(rotationListeners)) {
            listener.onScreenChange(oldScreen, newScreen);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches that arrive before onBaseCreateDone still reach the views; only gesture
        // detection is skipped.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Gestures on the whole window reach the subclasses through these hooks; by default none is
     * consumed.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
