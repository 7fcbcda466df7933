/*
 * Passes whole chunks of fed 16-bit samples from writer threads to a reader. write appends a chunk
 * to a concurrent queue and signals a condition, and read waits on it until a chunk is queued or
 * the provider is stopped. stop and start toggle that flag, so a blocked reader can be let go and
 * later made to wait again. release clears and drops the queue, and later writes are ignored.
 */
package com.evrovan.speech.longasr.audio.external;

import com.evrovan.speech.longasr.audio.AudioDataProvider;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class QueueAudioProvider implements AudioDataProvider {
    private Queue<short[]> queue;
    private int capacity;
    private Lock lock;
    private Condition notEmpty;
    private boolean initialized;
    private boolean stopped = false;

    public QueueAudioProvider(int dataBufferCount) {
        capacity = dataBufferCount;
        queue = new ConcurrentLinkedQueue<short[]>();
        lock = new ReentrantLock();
        notEmpty = lock.newCondition();
        initialized = true;
    }

    @Override
    public int read(short[] shorts, int i, int bufferLen) {
        try {
            lock.lock();
            while (queue.isEmpty() && !stopped) { //为空时堵塞
                notEmpty.await();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        // Polled outside the lock because the queue is concurrent; an empty queue after stop gives
        // 0, which callers take as an empty chunk, not as an error.
        short[] tmp = queue.poll();
        if (tmp == null) {
            return 0;
        }
        // The whole chunk goes to the start of shorts, with i and bufferLen unused; write's
        // capacity check keeps it within a reader buffer of capacity shorts, such as
        // ExternalAudioSource's.
        System.arraycopy(tmp, 0, shorts, 0, tmp.length);
        return tmp.length;
    }

    @Override
    public int read(byte[] buffer, int i, int bufferLen) {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void start() {
        // A resume after stop makes reads wait for fed audio again.
        stopped = false;
    }

    /**
     * Wakes a blocked reader, which then returns even if the queue stays empty.
     */
    @Override
    public void stop() {
        if (!stopped) {
            stopped = true;
            signal();
        }
    }

    @Override
    public void release() {
        queue.clear();
        queue = null;
    }

    public void write(short[] buffer, boolean stop) {
        if (stop) {
            // With stop true the flag is set, and a non-empty buffer in the same call is still
            // queued, so the reader gets it before reads start returning 0.
            this.stopped = true;
        }
        if (buffer == null || buffer.length == 0) {
        } else {
            // Chunks of up to capacity shorts are accepted: with 4096, a 4096-short chunk is
            // queued and a 4097-short chunk throws.
            if (buffer.length > capacity) {
                throw new IllegalArgumentException("input buffer overflow, buffer.length:" + buffer.length);
            } else {
                if (queue != null) {
                    queue.add(buffer);
                    signal();
                }
            }
        }
    }

    public void write(short[] buffer) {
        write(buffer, false);
    }

    /**
     * 唤醒阻塞读的线程
     */
    private void signal() {
        try {
            lock.lock();
            notEmpty.signal();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }
}
