/*
 * Runs a dedicated GL thread that is driven by flags set under one lock from the view's callbacks.
 * The run loop sleeps until it has a surface, a renderer and a frame to draw. It then copies and
 * clears the per-frame flags under the lock, makes the EGL surface current if needed, and calls
 * the renderer and swaps buffers outside the lock. Pause and exit are requests that the caller
 * waits on: the loop releases the EGL surface while it waits, and its finally block frees the
 * context and marks the thread exited.
 */
package com.sohu.player;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.TextureView;

/**
 * The GL thread of the renderer: it owns an OpenGL ES 2.0 context on the display view's surface
 * and draws a frame through ValsaRoRender when one is requested (or continuously).
 */
class SohuRenderThread extends Thread implements ValsaRoRender.RenderCallback {

    /**
     * Guards every flag below; each setter notifies it so the waiting loop looks at its state
     * again.
     */
    private final Object lock = new Object();
    private final TextureView textureView;
    private final SurfaceTexture surfaceTexture;
    private final SurfaceView surfaceView;

    private ValsaRoRender renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    private boolean hasSurface;
    /**
     * False until onSurfaceCreated has run for the current surface; surfaceCreated clears it so
     * the renderer sets up again.
     */
    private boolean created;
    private boolean sizeChanged;
    private int width;
    private int height;
    private boolean renderRequested;
    private boolean paused;
    private boolean pauseDone;
    private boolean exitRequested;
    private boolean exited;

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private EGLConfig config;

    SohuRenderThread(TextureView view, SurfaceTexture texture) {
        this.textureView = view;
        this.surfaceTexture = texture;
        this.surfaceView = null;
        setName("SohuRenderThread");
        // Starts itself; nothing is drawn until a renderer and a surface arrive.
        start();
    }

    SohuRenderThread(SurfaceView view) {
        this.textureView = null;
        this.surfaceTexture = null;
        this.surfaceView = view;
        setName("SohuRenderThread");
        start();
    }

    void setRenderer(ValsaRoRender renderer) {
        synchronized (lock) {
            this.renderer = renderer;
            lock.notifyAll();
        }
    }

    void setRenderMode(int mode) {
        synchronized (lock) {
            renderMode = mode;
            lock.notifyAll();
        }
    }

    void surfaceCreated() {
        synchronized (lock) {
            hasSurface = true;
            created = false;
            // Only a new surface clears a pause.
            paused = false;
            lock.notifyAll();
        }
    }

    void surfaceChanged(int width, int height) {
        synchronized (lock) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
            // A size change also asks for a frame, so the new size is drawn even in WHEN_DIRTY
            // mode.
            renderRequested = true;
            lock.notifyAll();
        }
    }

    void surfaceDestroy() {
        synchronized (lock) {
            hasSurface = false;
            lock.notifyAll();
        }
    }

    @Override
    public void requestRender() {
        synchronized (lock) {
            renderRequested = true;
            lock.notifyAll();
        }
    }

    boolean enableGLES20() {
        return true;
    }

    boolean isPaused() {
        synchronized (lock) {
            return paused;
        }
    }

    boolean isExited() {
        synchronized (lock) {
            return exited;
        }
    }

    /**
     * Returns once the thread has let go of the surface.
     */
    void requestPauseAndWait() {
        synchronized (lock) {
            paused = true;
            pauseDone = false;
            lock.notifyAll();
            // Returns once the loop, inside its wait, has released the EGL surface and set
            // pauseDone, or once the thread has ended. An interrupt gives up early.
            while (!pauseDone && !exited) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    void requestExitAndWait() {
        synchronized (lock) {
            exitRequested = true;
            lock.notifyAll();
        }
        try {
            // join returns after the finally block has freed the EGL surface and context.
            join();
        } catch (InterruptedException e) {
            DLog.e("SohuRenderThread", "interrupted while exiting");
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                boolean create;
                boolean resize;
                int w;
                int h;
                synchronized (lock) {
                    // Sleeps unless exit is requested or everything is ready: not paused, a
                    // surface, a renderer, and either a request or CONTINUOUSLY mode. In
                    // CONTINUOUSLY mode a ready thread never waits and draws frame after frame.
                    while (!exitRequested && (paused || !hasSurface || renderer == null
                            || (!renderRequested && renderMode != GLSurfaceView.RENDERMODE_CONTINUOUSLY))) {
                        // The EGL surface is dropped while paused or without a surface so a gone
                        // window is not drawn to; the context is kept for reuse.
                        if ((paused || !hasSurface) && eglSurface != EGL14.EGL_NO_SURFACE) {
                            releaseSurface();
                        }
                        if (paused) {
                            pauseDone = true;
                            lock.notifyAll();
                        }
                        lock.wait();
                    }
                    if (exitRequested) {
                        break;
                    }
                    // Flags are read and cleared under the lock, so a request arriving during the
                    // draw triggers one more frame.
                    create = !created;
                    created = true;
                    resize = sizeChanged;
                    sizeChanged = false;
                    renderRequested = false;
                    w = width;
                    h = height;
                }
                // With no window or no usable config yet, this pass draws nothing and the loop
                // goes back to checking its state.
                if (eglSurface == EGL14.EGL_NO_SURFACE && !makeCurrent()) {
                    continue;
                }
                if (create) {
                    // The renderer gets its setup call on the first frame after each new surface,
                    // before any resize or draw; it is passed nulls.
                    renderer.onSurfaceCreated(null, null);
                }
                if (resize) {
                    renderer.resize(w, h);
                }
                renderer.onNativeDrawFrame();
                EGL14.eglSwapBuffers(display, eglSurface);
            }
        } catch (InterruptedException e) {
            DLog.e("SohuRenderThread", "interrupted");
        } finally {
            // Runs on exit and on interruption: surface first, then context. Setting exited then
            // frees callers waiting to pause.
            releaseSurface();
            if (context != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(display, context);
                context = EGL14.EGL_NO_CONTEXT;
            }
            synchronized (lock) {
                exited = true;
                lock.notifyAll();
            }
        }
    }

    private boolean makeCurrent() {
        // The display and context are made once and kept across surfaces: 8-bit red, green and
        // blue, OpenGL ES 2.0.
        if (context == EGL14.EGL_NO_CONTEXT) {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(display, version, 0, version, 1);
            int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                return false;
            }
            config = configs[0];
            context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        }
        // Window source, in order: the SurfaceView's Surface, else the SurfaceTexture given, else
        // the TextureView's current one.
        Object window = surfaceView != null ? surfaceView.getHolder().getSurface()
                : (surfaceTexture != null ? surfaceTexture : textureView.getSurfaceTexture());
        if (window == null) {
            return false;
        }
        eglSurface = EGL14.eglCreateWindowSurface(display, config, window, new int[]{EGL14.EGL_NONE}, 0);
        return eglSurface != EGL14.EGL_NO_SURFACE
                && EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);
    }

    private void releaseSurface() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            // The context is unbound before the surface is destroyed, so no destroyed surface
            // stays current.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }
}
