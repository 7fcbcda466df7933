package com.sohu.player;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * The surface a hardware decoder writes into, backed by an external GL texture of the render
 * thread.
 */
class Sohu360Surface {

    private SurfaceTexture surfaceTexture;
    private Surface surface;

    /**
     * Runs on the render thread, with its GL context current.
     */
    void createSurface() {
        // Needs the render thread's GL context current, since the texture name is made in it and
        // the SurfaceTexture is bound to it.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // A second call releases the old Surface before the new one takes its place.
        if (surface != null) {
            surface.release();
        }
        surfaceTexture = new SurfaceTexture(textures[0]);
        surface = new Surface(surfaceTexture);
    }

    Surface getSurface() {
        return surface;
    }

    /**
     * Does nothing before createSurface.
     */
    void resize(int width, int height) {
        if (surfaceTexture != null) {
            surfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    /**
     * Must run on the thread whose context owns the texture; it latches the newest decoded image
     * into it.
     */
    void updateTexImage() {
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
    }
}
