package com.sohu.player;

import android.opengl.GLES20;

/**
 * GL state of the frame drawing on the render thread: the frame format and size, the 360 view
 * matrix, and the hardware surface whose newest image is latched before each frame. The pixels of
 * a software frame are drawn by ValsaRoRender.paint in the decoder library.
 */
class SohuGLRender {

    private static final SohuGLRender instance = new SohuGLRender();

    private int format;
    private int frameWidth;
    private int frameHeight;
    private boolean overall;
    private boolean hardware;
    private float[] overallMatrix;

    static SohuGLRender getInstance() {
        return instance;
    }

    /**
     * Only stores the values; nothing is drawn here.
     */
    void setRenderMode(int format, int width, int height, boolean overall, boolean hardware) {
        this.format = format;
        this.frameWidth = width;
        this.frameHeight = height;
        this.overall = overall;
        this.hardware = hardware;
    }

    /**
     * Keeps the caller's array, not a copy, so later changes to it show in the next frame.
     */
    void setOverallRenderMatrix(float[] matrix) {
        this.overallMatrix = matrix;
    }

    /**
     * Clears the whole surface to opaque black, then latches the hardware surface's newest image;
     * needs this thread's GL context.
     */
    void render(int surfaceWidth, int surfaceHeight, byte[] frame, Sohu360Surface surface) {
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (surface != null) {
            surface.updateTexImage();
        }
    }

    /**
     * The overall and hardware flags keep their values; only format, size and matrix are reset.
     */
    void release() {
        format = 0;
        frameWidth = 0;
        frameHeight = 0;
        overallMatrix = null;
    }
}
