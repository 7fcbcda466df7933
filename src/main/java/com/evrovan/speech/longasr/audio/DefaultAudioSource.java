/*
 * Runs a capture loop on its own thread over a provider made by an AudioSourceConfig, and hands
 * each read to listeners as an array from a BufferProvider. run owns the provider from creation to
 * release, while start, stop and release from other threads only change state under lock. The loop
 * checks that state after every read: a pause delivers the current chunk with flag 1, stops the
 * provider and waits until start resumes or release ends the run with notifyEnd.
 */
package com.evrovan.speech.longasr.audio;

import com.evrovan.speech.longasr.util.BufferProvider;
import com.evrovan.speech.longasr.util.BufferPools;
import com.evrovan.speech.longasr.util.BufferProviders;
import com.evrovan.speech.longasr.util.ConditionWaiter;
import com.evrovan.speech.longasr.util.LogUtil;

import java.lang.reflect.Array;

/**
 * 采样操作类
 */
public class DefaultAudioSource extends AbstractAudioSource implements Runnable {
    // 0:空闲 1:录音中 2:暂停 3:终止
    private int state = 0;
    /**
     * Guards state and is the monitor that the pause wait uses; start and release notify it to
     * wake the loop.
     */
    private final Object lock = new Object();
    private final AudioSourceConfig config;
    private final long maxDurationSec;
    private final ConditionWaiter waiter;
    /**
     * True picks the BufferProviders classes in createBuffer, and false picks the BufferPools
     * sized by the read length; the one-argument constructor passes true.
     */
    private final boolean blocking;

    /**
     * 构造函数
     *
     * @param config         音频源
     * @param usingProxy     是否使用缓存
     * @param maxDurationSec 最长采样时间，单位秒
     */
    public DefaultAudioSource(AudioSourceConfig config, boolean usingProxy, int maxDurationSec) {
        // The duration is kept in seconds; getMaxBytes turns it into a limit.
        this.config = config;
        this.maxDurationSec = maxDurationSec;
        // The wait condition is that the source is not paused, so a waiting loop goes on after
        // start (state 1) or release (state 3).
        this.waiter = new ConditionWaiter(this.lock, new ConditionWaiter.Condition() {
            @Override
            public boolean check() {
                return DefaultAudioSource.this.state != 2;
            }
        });
        this.blocking = usingProxy;
    }

    public DefaultAudioSource(AudioSourceConfig config) {
        this(config, true, Integer.MAX_VALUE);
    }


    /**
     * Returns a started provider or null; a provider that is not initialized, or whose start
     * throws, is released here, so run only has to report the null.
     */
    private AudioDataProvider createRecorder() {
        AudioDataProvider tmp = this.config.createProvider();
        LogUtil.log(String.format("DefaultAudioSource # createRecorderNoLock(), tmp.isInitialized():%b", tmp.isInitialized()));
        if (tmp.isInitialized()) {
            try {
                tmp.start();
                LogUtil.log(String.format("DefaultAudioSource # createRecorderNoLock(), IAudioDataProvider tmp.start(), pos1)"));
            } catch (Exception e) {
                e.printStackTrace();
                tmp.release();
                tmp = null;
            }
        } else {
            tmp.release();
            tmp = null;
        }
        return tmp;
    }

    private BufferProvider createBuffer(final int length) {
        BufferProvider provider = null;
        final boolean in16bit = this.config.getBytesPerSample() == 2;
        if (in16bit) {
            if (this.blocking) {
                provider = new BufferProviders.ShortBufferProvider();
            } else {
                provider = new BufferPools.ShortBufferPool(length);
            }
        } else {
            if (this.blocking) {
                provider = new BufferProviders.ByteBufferProvider();
            } else {
                provider = new BufferPools.ByteBufferPool(length);
            }
        }
        return provider;
    }

    @Override
    public int start() {
        // The notify wakes a thread paused in waitWhilePaused.
        synchronized (this.lock) {
            if (this.state == 1) {
                // NOP
            } else {
                this.state = 1;
                this.lock.notify();
            }
            // state is always 1 here, so start returns 0 from any state, including after release.
            return this.state == 1 ? 0 : -1;
        }
    }

    @Override
    public int stop() {
        synchronized (this.lock) {
            if (this.state == 1) {
                this.state = 2;
            }
            // Only a running source pauses; stopping an idle or released source returns -1, and a
            // second stop of a paused one returns 0.
            return this.state == 2 ? 0 : -1;
        }
    }

    @Override
    public int release() {
        synchronized (this.lock) {
            if (this.state == 3) {
            } else {
                this.state = 3;
                this.lock.notify();
            }
            return this.state == 3 ? 0 : -1;
        }
    }

    private void releaseRecorder(AudioDataProvider audioRecord) {
        if (audioRecord != null) {
            audioRecord.release();
        }
    }

    /**
     * Returns the state seen under the lock once the waiter returns: 1 means resume, 3 means
     * finish.
     */
    private int waitWhilePaused() {
        synchronized (this.lock) {
            this.waiter.await();
            return this.state;
        }
    }

    private long getMaxBytes() {
        // maxDurationSec times the sample rate, e.g. 60 s at 16000 Hz gives 960000; run compares
        // it with its bytes total, which adds the element count each read returns.
        long maxBytes = this.maxDurationSec;
        if (maxDurationSec != Integer.MAX_VALUE) {
            maxBytes = maxDurationSec * this.config.getSampleRate();
        }
        return maxBytes;
    }

    private int getState() {
        synchronized (this.lock) {
            return this.state;
        }
    }

    /**
     * 采样函数,run方法
     */
    @Override
    public void run() {
        int resultCode = 0;
        Exception error = null;
        BufferProvider proxy = null;
        AudioDataProvider recorder = null;
        boolean in16bit = this.config.getBytesPerSample() == 2;
        final int bufferSize = this.config.getBufferSize();
        // 16-bit audio is read into shorts, so the byte size is halved: 5120 bytes give a
        // 2560-element array and bufferLen 2560.
        Object buffer = in16bit ? new short[bufferSize / 2] : new byte[bufferSize];
        final int bufferLen = Array.getLength(buffer);
        final long maxBytes = getMaxBytes();
        long chunkCount = 0;
        long bytes = 0;
        proxy = createBuffer(bufferLen);
        try {
            recorder = createRecorder();
            if (recorder == null) {
                // If the provider could not be created or started, the run ends at once with -1
                // and 0 bytes, and onBegin is never sent.
                notifyEnd(-1, null, 0);
            } else {
                // Sets an idle state to running before notifyBegin, so a listener that calls stop
                // inside onBegin gets a pause.
                synchronized (this.lock) {
                    if (this.state == 0) {
                        this.state = 1;
                    }
                }
                notifyBegin();
                recorder.start();
                LogUtil.log(String.format("DefaultAudioSource # createRecorderNoLock(), IAudioDataProvider tmp.start(), pos2)"));
                boolean loop = true;
                while (loop) {
                    int read_len = 0;
                    if (in16bit) {
                        try {
                            read_len = recorder.read((short[]) buffer, 0, bufferLen);
                        } catch (Exception e) {
                            loop = false;
                            resultCode = -1;
                            error = e;
                            break;
                        }
                    } else {
                        try {
                            read_len = recorder.read((byte[]) buffer, 0, bufferLen);
                        } catch (Exception e) {
                            loop = false;
                            resultCode = -1;
                            error = e;
                            break;
                        }
                    }
                    try {
                        if (read_len < 0) {
                            loop = false;
                            resultCode = read_len;
                        } else {
                            // Listeners get the array from proxy.acquire, filled with the first
                            // read_len elements, not buffer itself, which the next read
                            // overwrites.
                            Object data = proxy.acquire(read_len);
                            System.arraycopy(buffer, 0, data, 0, read_len);
                            chunkCount += 1;
                            bytes += read_len;
                            // The chunk that pushed the total past the limit is still delivered,
                            // with flag 1, and the loop then ends without pausing.
                            if (bytes > maxBytes) {
                                notifyNewData(data, chunkCount, bytes - read_len, 1);
                                loop = false;
                            } else {
                                int state = getState();
                                boolean continuous = false;
                                // A pause or release is noticed only after a read returns, so one
                                // more chunk, flagged 1, is delivered after stop or release is
                                // called.
                                if (state == 2 || state == 3) {
                                    continuous = true;
                                    recorder.stop();
                                }
                                notifyNewData(data, chunkCount, bytes - read_len, continuous ? 1 : 0);
                                if (!continuous) {
                                } else {
                                    // After release (state 3) the wait returns at once and the
                                    // loop ends; after start (state 1) capture restarts and the
                                    // next read follows.
                                    state = waitWhilePaused();
                                    if (state == 1) {
                                        recorder.start();
                                    } else {
                                        loop = false;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception from acquiring, copying or the provider's start or stop
                        // ends the loop with -1, and the exception goes to onEnd.
                        loop = false;
                        resultCode = -1;
                        error = e;
                    }
                }
                notifyEnd(resultCode, error, bytes);
            }
        } finally {
            releaseRecorder(recorder);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
