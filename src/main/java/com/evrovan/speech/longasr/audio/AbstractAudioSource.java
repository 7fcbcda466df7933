/*
 * Keeps the listeners of an audio source and sends each lifecycle event to them: subclasses call
 * notifyBegin when sampling starts, notifyNewData for each chunk and notifyEnd when the loop
 * finishes. The list itself is the lock for every add, remove and broadcast, so a listener added
 * from another thread waits until a broadcast in progress has finished. Every broadcast skips null
 * entries and catches exceptions per listener, so one failing listener does not stop the others
 * from being called.
 */
package com.evrovan.speech.longasr.audio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  音频源基础类
 */
public abstract class AbstractAudioSource implements AudioSourceControl {
    /**
     * Duplicates are allowed, and a listener added twice receives every event twice.
     */
    private List<AudioSourceListener> listeners = new ArrayList<>();

    public void addListener(AudioSourceListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Finds the first entry by identity (==, not equals) and removes only that one; a listener not
     * in the list leaves it unchanged.
     */
    public void removeListener(AudioSourceListener listener) {
        synchronized (listeners) {
            int len = listeners.size();
            int i = 0;
            while (i < len) {
                if (listeners.get(i) == listener) {
                    break;
                }
                i++;
            }
            i = i < len ? i : -1;
            if (i >= 0) {
                listeners.remove(i);
            }
        }
    }

    protected void notifyBegin() {
        synchronized (listeners) {
            Iterator<AudioSourceListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                AudioSourceListener listener = iter.next();
                if (null != listener) {
                    try {
                        listener.onBegin(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Called on the sampling thread while the listener lock is held, so a slow listener holds up
     * reading. chunkCount is the running chunk count, bytes is the total read before this chunk,
     * and flags 1 marks a chunk after which sampling pauses or ends.
     */
    protected void notifyNewData(Object buffer, long chunkCount, long bytes, int flags) {
        synchronized (listeners) {
            Iterator<AudioSourceListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                AudioSourceListener listener = iter.next();
                if (null != listener) {
                    try {
                        listener.onNewData(this, buffer, chunkCount, bytes, flags);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * In the sources shown, resultCode is 0 for a normal end, -1 when the provider could not be
     * created or a step threw, or the negative value a read returned.
     */
    protected void notifyEnd(int resultCode, Exception error, long bytes) {
        synchronized (listeners) {
            Iterator<AudioSourceListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                AudioSourceListener listener = iter.next();
                if (null != listener) {
                    try {
                        listener.onEnd(this, resultCode, error, bytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
