/*
 * Pools that reuse one short or byte array across acquire calls, returning the same array while it
 * is long enough. A larger request replaces it with a new array of exactly the requested length,
 * so arrays returned earlier are no longer the pool's buffer.
 */
package com.evrovan.speech.longasr.util;

public class BufferPools {
  public BufferPools() {
  }

  public static class ShortBufferPool extends BufferPools.AbstractBufferPool {
    public ShortBufferPool(int bufferSize) {
      super(bufferSize);
    }

    @Override
    protected Object allocate(int size) {
      return new short[size];
    }
  }

  public static class ByteBufferPool extends BufferPools.AbstractBufferPool {
    public ByteBufferPool(int bufferSize) {
      super(bufferSize);
    }

    @Override
    protected Object allocate(int size) {
      return new byte[size];
    }
  }

  public abstract static class AbstractBufferPool implements BufferProvider {
    private int capacity;
    private Object buffer;

    public AbstractBufferPool(int bufferSize) {
      this.capacity = bufferSize;
      // allocate runs from this constructor before any subclass constructor body, so an
      // implementation must not depend on subclass fields.
      this.buffer = this.allocate(this.capacity);
    }

    protected abstract Object allocate(int size);

    @Override
    public Object acquire(int size) {
      if (this.capacity >= size) {
        return this.buffer;
      } else {
        this.buffer = this.allocate(size);
        this.capacity = size;
        return this.buffer;
      }
    }
  }
}
