/*
 * Acts as a single shared bridge between native frame output and GL drawing. repaint sizes a frame
 * buffer for the pixel format and dimensions and then asks the callback for a render.
 * onNativeDrawFrame passes that buffer to native paint and then to SohuGLRender; in
 * hardware-surface mode it renders from the Sohu360Surface instead. resize records the surface
 * size and sets the viewport, and reset clears size, buffers and callback. Most state changes
 * happen under the instance lock. Nothing is drawn until enableRender(true) is called and, for
 * software frames, until a repaint has made a buffer.
 */
package com.sohu.player;

import android.opengl.GLES20;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ValsaRoRender {
    /**
     * onNativeDrawFrame uses only the byte[] overload below, passing the handle and the surface
     * size.
     */
    static native boolean paint(int handle, int width, int height, ByteBuffer buffer);

    static native boolean paint(int handle, int width, int height, byte[] buffer);

    /**
     * Set by set360Model and passed to each setRenderMode call.
     */
    private boolean isOverall = false;

    /**
     * Starts at -1 with zero sizes, so the first repaint with a different format or a nonzero size
     * allocates a buffer.
     */
    private int pixFormat = PicFormat.TEA_PIX_FORMAT_INVALID.value();
    private ByteBuffer byteBuffer = null;
    /**
     * Used only when the direct buffer exposes no array. When both buffers are set,
     * onNativeDrawFrame uses byteBuffer.
     */
    private byte[] nativeBuffer = null;
    private int pixWidth = 0, pixHeight = 0;
    private int surfaceWidth = 0, surfaceHeight = 0;
    private RenderCallback cb;
    private boolean enableRender = false;
    private boolean isHardwareSurface;

    /**
     * Passed unchanged to each native paint call.
     */
    public int handle;
    private SohuGLRender glRender = null;
    private Sohu360Surface glSurface = null;


    private ValsaRoRender() {
        glRender = SohuGLRender.getInstance();
        // Below API 15 glSurface stays null. getSurface then returns null, and onSurfaceCreated
        // and resize skip the surface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            glSurface = new Sohu360Surface();
        }
    }

    public static ValsaRoRender getInstance() {
        // The holder class is initialized on the first call, and JVM class initialization creates
        // the instance exactly once.
        return SingletonContainer.instance;
    }

    private static class SingletonContainer {
        private static ValsaRoRender instance = new ValsaRoRender();
    }

    public boolean enableHardwareSurface(boolean enabled) {
        // Below API 15 it returns false and leaves the flag unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            isHardwareSurface = enabled;
            return true;
        }
        return false;
    }

    void enableRender(boolean enabled) {
        synchronized (this) {
            enableRender = enabled;
        }
    }

    public Surface getSurface() {
        // glSurface is assigned only in the constructor, so checking it before taking the lock is
        // enough.
        if (glSurface == null) {
            return null;
        }

        synchronized (this) {
            DLog.v("GLSurface", "setSurface1");
            return glSurface.getSurface();
        }
    }

    boolean isEnableRender() {
        return enableRender;
    }

    public boolean isHardwareSurface() {
        return isHardwareSurface;
    }

    void onNativeDrawFrame() {
        synchronized (this) {
            DLog.w("glrender", "surfaceWidth = " + surfaceWidth + ", surfaceHeight = " + surfaceHeight);
            if (!enableRender) {
                return;
            }
            // In this branch isHardwareSurface is true, so glSurface is always passed, with format
            // 0 and no buffer.
            if (isHardwareSurface) {
                glRender.setRenderMode(0, surfaceWidth, surfaceHeight, isOverall, isHardwareSurface);
                glRender.render(surfaceWidth, surfaceHeight, null, (isHardwareSurface ? glSurface : null));
            } else if (byteBuffer != null || nativeBuffer != null) {
                glRender.setRenderMode(pixFormat, pixWidth, pixHeight, isOverall, isHardwareSurface);
                byte[] buf = null;
                if (byteBuffer != null) {
                    buf = byteBuffer.array();
                    // The same array goes to native paint first and then to glRender.render.
                    paint(handle, surfaceWidth, surfaceHeight, buf);
                } else {
                    paint(handle, surfaceWidth, surfaceHeight, nativeBuffer);
                    buf = nativeBuffer;
                }
                glRender.render(surfaceWidth, surfaceHeight, buf, (isHardwareSurface ? glSurface : null));
            }
        }
    }

    void onSurfaceCreated(GL10 unused, EGLConfig config) {
        synchronized (this) {
            DLog.v("GLSurface", "createSurface");
            // glRender.release runs before the surface is created on each new GL surface.
            glRender.release();
            if (glSurface != null) {
                glSurface.createSurface();
            }
        }
    }

    void repaint(int format, int w, int h) {
        synchronized (this) {
            DLog.v("GLSurface", "repaint");
            // A buffer is allocated again only when the format or either dimension changes, but
            // requestRender runs on every call.
            if (pixFormat != format || w != pixWidth || h != pixHeight) {
                pixWidth = w;
                pixHeight = h;
                pixFormat = format;
                if (format == PicFormat.TEA_PIX_FORMAT_DEFAULT.value() || format == PicFormat.TEA_PIX_FORMAT_YUV420P.value()) {
                    // Default and YUV420P use 1.5 bytes per pixel: for example, 1280×720 gives
                    // 1,382,400 bytes. Every other format, including -1, uses 4 bytes per pixel:
                    // 1280×720 gives 3,686,400.
                    byteBuffer = ByteBuffer.allocateDirect(pixWidth * pixHeight * 3 / 2);
                } else {
                    byteBuffer = ByteBuffer.allocateDirect(pixWidth * pixHeight * 4);
                }

                // a direct buffer may not expose a backing array; fall back to a heap array
                try {
                    byteBuffer.array();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                    DLog.v("GLSurface", "allocat buff at fuck");
                    // Keeping the same capacity preserves the size computed above. Setting
                    // byteBuffer to null sends onNativeDrawFrame to the nativeBuffer branch.
                    nativeBuffer = new byte[byteBuffer.capacity()];
                    byteBuffer = null;
                }
            }

            if (cb != null) {
                cb.requestRender();
            }
        }
    }

    /**
     * pixFormat, handle, isOverall and isHardwareSurface are kept. Because the sizes drop to 0,
     * the next repaint with a nonzero size allocates again. The callback must be set again
     * afterwards.
     */
    void reset() {
        synchronized (this) {
            enableRender = false;
            surfaceWidth = 0;
            surfaceHeight = 0;
            pixWidth = 0;
            pixHeight = 0;
            nativeBuffer = null;
            byteBuffer = null;
            cb = null;
        }
    }

    void onSurfaceDestroyed() {
        // Drawing stops here, because reset sets enableRender to false, until enableRender(true)
        // is called.
        reset();
    }

    void resize(int width, int height) {
        synchronized (this) {
            surfaceWidth = width;
            surfaceHeight = height;
            // glViewport acts on the GL context that is current on the calling thread.
            GLES20.glViewport(0, 0, width, height);
            if (glSurface != null) {
                glSurface.resize(width, height);
            }
        }
    }

    public void set360Model(boolean enabled) {
        // Not locked. The new value takes effect at the next draw.
        isOverall = enabled;
    }

    public void setAngleXYZ(float[] angles) {
        synchronized (this) {
            glRender.setOverallRenderMatrix(angles);
        }
    }

    void setRenderCallback(RenderCallback cb) {
        // reset clears this, so it has to be set again after the surface is destroyed.
        this.cb = cb;
    }

    public interface RenderCallback {
        void requestRender();
    }

    enum PicFormat {
        TEA_PIX_FORMAT_INVALID(-1),
        TEA_PIX_FORMAT_DEFAULT(0),
        TEA_PIX_FORMAT_YUV420P(1),
        TEA_PIX_FORMAT_RGBA8888(2),
        TEA_PIX_FORMAT_BGRA8888(3);

        private int value = 0;

        private PicFormat(int value) {
            this.value = value;
        }

        /**
         * Maps any unlisted number to INVALID instead of throwing. This is a different overload
         * from the generated valueOf(String).
         */
        public static PicFormat valueOf(int value) {
            switch (value) {
                case 0:
                    return TEA_PIX_FORMAT_DEFAULT;
                case 1:
                    return TEA_PIX_FORMAT_YUV420P;
                case 2:
                    return TEA_PIX_FORMAT_RGBA8888;
                case 3:
                    return TEA_PIX_FORMAT_BGRA8888;
                default:
                    return TEA_PIX_FORMAT_INVALID;
            }
        }

        public int value() {
            return this.value;
        }

    }
}
