/*
 * Ring buffer of shorts or bytes holding up to capacity elements in an array one slot longer, so
 * readPos equal to writePos always means empty. write stores only what fits, forceWrite drops the
 * oldest data to make room, read removes data in order and peek reads without moving positions.
 * The constructor overload picks the array type, and callers must pass arrays of that same type,
 * since System.arraycopy checks it at run time.
 */
package com.evrovan.speech.longasr.util;

public class CircularBuffer {
  private final int capacity;
  private final Object buffer;
  private int readPos;
  private int writePos;

  public CircularBuffer(int capacity, Short type) {
    this.capacity = capacity;
    this.buffer = new short[capacity + 1];
  }

  public CircularBuffer(int capacity, Byte type) {
    this.capacity = capacity;
    this.buffer = new byte[capacity + 1];
  }

  public int size() {
    // When writePos has wrapped behind readPos, the count spans the array end: with capacity 4
    // (array of 5), readPos 3 and writePos 1 gives 1 + 5 - 3 = 3.
    return this.writePos >= this.readPos ? this.writePos - this.readPos : this.writePos + this.capacity + 1 - this.readPos;
  }

  public int remaining() {
    return this.capacity - this.size();
  }

  private void copyIn(Object src, int offset, int length) {
    int remaining;
    if (this.writePos < this.readPos) {
      System.arraycopy(src, offset, this.buffer, this.writePos, length);
      this.writePos += length;
    } else {
      remaining = Math.min(length, this.capacity + 1 - this.writePos);
      System.arraycopy(src, offset, this.buffer, this.writePos, remaining);
      this.writePos = (this.writePos + remaining) % (this.capacity + 1);
      if (remaining < length) {
        System.arraycopy(src, offset + remaining, this.buffer, 0, length - remaining);
        this.writePos = length - remaining;
      }
    }

  }

  public void skip(int length) {
    // Drops the oldest elements, never more than size.
    this.readPos = (this.readPos + Math.min(length, this.size())) % (this.capacity + 1);
  }

  public int write(Object dst, int offset, int length) {
    int pushCount = Math.min(length, this.remaining());
    this.copyIn(dst, offset, pushCount);
    return pushCount;
  }

  /**
   * Keeps the newest data. If length exceeds remaining but is below capacity, the oldest length -
   * remaining elements are skipped first. Otherwise only the last capacity elements of src are
   * kept, written from index 0 as a full buffer. Example: capacity 4, size 3 and length 3 skip 2
   * old elements, then copy all 3.
   */
  public void forceWrite(Object src, int offset, int length) {
    int remaining = this.remaining();
    if (length <= remaining) {
      this.copyIn(src, offset, length);
    } else if (length < this.capacity) {
      this.skip(length - remaining);
      this.copyIn(src, offset, length);
    } else {
      System.arraycopy(src, offset + length - this.capacity, this.buffer, 0, this.capacity);
      this.readPos = 0;
      this.writePos = this.capacity;
    }

  }

  public int read(Object dst, int offset, int length) {
    int popCount = Math.min(length, this.size());
    int remaining;
    if (this.readPos <= this.writePos) {
      System.arraycopy(this.buffer, this.readPos, dst, offset, popCount);
      this.readPos += popCount;
    } else {
      remaining = Math.min(popCount, this.capacity + 1 - this.readPos);
      System.arraycopy(this.buffer, this.readPos, dst, offset, remaining);
      this.readPos = (this.readPos + remaining) % (this.capacity + 1);
      if (remaining < popCount) {
        System.arraycopy(this.buffer, 0, dst, offset + remaining, popCount - remaining);
        this.readPos = popCount - remaining;
      }
    }

    // Resetting both positions once the buffer is empty lets the next write start at the front of
    // the array.
    if (this.readPos == this.writePos) {
      this.clear();
    }

    return popCount;
  }

  /**
   * Runs a normal read and then restores both positions, which also undoes the reset read performs
   * when it empties the buffer.
   */
  public int peek(Object dst, int offset, int length) {
    int readChk = this.readPos;
    int writeChk = this.writePos;
    int popCount = this.read(dst, offset, length);
    this.readPos = readChk;
    this.writePos = writeChk;
    return popCount;
  }

  public void clear() {
    this.writePos = this.readPos = 0;
  }
}
