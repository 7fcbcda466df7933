package com.sohu.player;

/**
 * Unpacks the decoder libraries shipped packed in the asset "rawso"; the unpacking is done by its
 * native library, which reports the end through decFinish.
 */
class SohuDecPlayerLib {

    interface SohuDecSoCallback {
        void decSoFinish(boolean ret);
    }

    private static final SohuDecPlayerLib instance = new SohuDecPlayerLib();

    /**
     * Only one callback is kept; setting another replaces it.
     */
    private SohuDecSoCallback callback;

    private boolean successed = false;

    static {
        // A failed load is only logged, so the class still initialises; each native method then
        // throws UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("SohuDecPlayer");
        } catch (Throwable e) {
            DLog.e("SohuDecPlayerLib", "load library failed: " + e);
        }
    }

    static SohuDecPlayerLib getInstance() {
        return instance;
    }

    /**
     * Version of the packed libraries; empty or null when there is nothing to unpack.
     */
    native String curVersion();

    native void decLib(String packedPath, String outDir);

    void setDecCallback(SohuDecSoCallback callback) {
        this.callback = callback;
    }

    boolean isSuccessed() {
        return successed;
    }

    /**
     * Called by the native library when decLib has ended.
     */
    void decFinish(boolean ret) {
        // Stored before the callback, so isSuccessed already holds the result inside decSoFinish.
        successed = ret;
        if (callback != null) {
            callback.decSoFinish(ret);
        }
    }
}
