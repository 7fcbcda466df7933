package com.sohu.player;

/**
 * Told the size of the display view when it changes.
 */
public interface IDisplayCallback {
    /**
     * Given on every change, with the view's new width and height.
     */
    void SurfaceChanged(int width, int height);
}
