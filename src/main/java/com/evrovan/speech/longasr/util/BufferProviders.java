/*
 * BufferProvider implementations without reuse: every acquire returns a fresh short or byte array
 * of exactly the requested length.
 */
package com.evrovan.speech.longasr.util;

public class BufferProviders {
  public BufferProviders() {
  }

  public static class ShortBufferProvider implements BufferProvider {
    public ShortBufferProvider() {
    }

    @Override
    public Object acquire(int bufferSize) {
      return new short[bufferSize];
    }
  }

  public static class ByteBufferProvider implements BufferProvider {
    public ByteBufferProvider() {
    }

    @Override
    public Object acquire(int bufferSize) {
      return new byte[bufferSize];
    }
  }
}
