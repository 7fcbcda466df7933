/*
 * Wraps one native Speex encoder, created with fixed arguments 1 and 7, for the object's lifetime.
 * A handle of 0 means no encoder: encodeFrames then returns -1 and destroy skips the native call.
 * destroy zeroes the handle, so a later destroy or the finalizer does not free it twice.
 */
package com.evrovan.speech.longasr.speex;

import android.util.Log;

public class SpeexEncoder extends SpeexCodec {
  public SpeexEncoder() {
    long handle = this.createEncoder(1, 7);
    this.setHandle(handle);
  }

  public int encodeFrames(short[] input, byte[] output) {
    return this.handle == 0L ? -1 : this.encode(this.handle, input, output);
  }

  public byte[] encodeToBytes(short[] input) {
    // Asks the native side for the output size first and returns null when that size is 0 or less;
    // the count returned by encoding is not used.
    int sizeInBytes = this.encodedSizeInBytes(this.handle, input.length);
    byte[] output = sizeInBytes <= 0 ? null : new byte[sizeInBytes];
    if (null != output) {
      this.encodeFrames(input, output);
    }
    return output;
  }

  public void destroy() {
    if (this.handle != 0L) {
      this.destroyEncoder(this.handle);
    }

    this.handle = 0L;
  }

  @Override
  protected void finalize() throws Throwable {
    if (this.handle != 0L) {
      Log.i("SpeexEncoder", "!!! SpeexEncoder finalize. Forget to call destroy !!!");
    }

    this.destroy();
    super.finalize();
  }
}
