package com.sohu.player;

import android.view.SurfaceView;

/**
 * Entry of the decoder library for the device's own player; its methods are implemented in that
 * library.
 */
class SplendidPlayer {

    /**
     * Calling it before the decoder library is loaded throws UnsatisfiedLinkError.
     */
    static native void Uim_Set_Player_Surface(SurfaceView view);
}
