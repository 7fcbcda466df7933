/*
 * Holds a native encoder handle and declares the JNI calls that create, size, run and free a Speex
 * encoder; the native library is loaded once when the class is initialized.
 */
package com.evrovan.speech.longasr.speex;

public class SpeexCodec {
  protected long handle;

  static {
    System.loadLibrary("sogou_speex_nt_v01");
  }

  protected void setHandle(long handle) {
    this.handle = handle;
  }

  native long createEncoder(int format, int quality);

  native int encodedSizeInBytes(long handle, int samples);

  native int encode(long handle, short[] input, byte[] output);

  native void destroyEncoder(long handle);
}
