/*
 * Loads a native library when the class initializes and exposes one shared instance whose native
 * method encrypts one byte array into another. A failed load is only printed, so the native method
 * would then throw UnsatisfiedLinkError when called.
 */
package com.sohu.inputmethod.voice.encrypt;

public class EncryptIMEInterface {
	private static final  boolean DEBUG = false;
    private static final String  TAG   = "Encrypt";
    private int                 eNativeContext;
    private static EncryptIMEInterface eInterface = new EncryptIMEInterface();
    
    static {
        load();
        ELOGD("encrypt loaded");
    }

    private EncryptIMEInterface() {
    }

    private static void load() {
        try {
            // Throwable is caught so that a missing or incompatible library doesn't abort class
            // initialization.
            System.loadLibrary("encrypt_sogou_v00");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static EncryptIMEInterface getInterface() {
        return eInterface;
    }

    private static void ELOGD(final String msg) {
        if (!DEBUG) {
            return;
        }
    }

    /**
     * Native encryption of in, written to out.
     */
    public native int encryptSource(byte[] in, byte[] out);
}
