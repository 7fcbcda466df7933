/*
 * Runs the same state-driven loop as the microphone source, over the provider its config creates,
 * which is a QueueAudioProvider when QueueAudioConfig is used. Other threads fill it through
 * feedExternalAudio. run stores the provider in mRecorder so feeding and release can reach it.
 * Each read blocks until a chunk is fed, and the chunk is copied into a BufferProvider array for
 * listeners. stop pauses after the next chunk, start resumes, and release ends the loop even while
 * it waits for audio. The loop always reads shorts, whatever getBytesPerSample reports.
 */
package com.evrovan.speech.longasr.audio.external;

import com.evrovan.speech.longasr.audio.AbstractAudioSource;
import com.evrovan.speech.longasr.audio.AudioDataProvider;
import com.evrovan.speech.longasr.audio.AudioSourceConfig;
import com.evrovan.speech.longasr.util.BufferProvider;
import com.evrovan.speech.longasr.util.BufferPools;
import com.evrovan.speech.longasr.util.BufferProviders;
import com.evrovan.speech.longasr.util.ConditionWaiter;
import com.evrovan.speech.longasr.util.LogUtil;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * 外部输入音频源
 */
public class ExternalAudioSource extends AbstractAudioSource implements Runnable {
    // 0:空闲 1:录音中 2:暂停 3:终止
    private int state = 0;
    private final Object lock = new Object();
    private final AudioSourceConfig config;
    private final long maxDurationSec;
    private final ConditionWaiter waiter;
    private final boolean blocking;
    /**
     * Set by run on the sampling thread and read by release and feedExternalAudio on other
     * threads; null until the provider is created, and null if creation failed.
     */
    private AudioDataProvider mRecorder;

    /**
     * 构造函数，初始设置
     *
     * @param config         音频源
     * @param usingProxy     是否使用缓冲队列
     * @param maxDurationSec 最长可存储时间
     */
    public ExternalAudioSource(AudioSourceConfig config, boolean usingProxy, int maxDurationSec) {
        this.config = config;
        this.maxDurationSec = maxDurationSec;
        // The wait ends once the state is anything but paused, so both start and release wake it.
        this.waiter = new ConditionWaiter(this.lock, new ConditionWaiter.Condition() {
            @Override
            public boolean check() {
                return ExternalAudioSource.this.state != 2; //只要不是PAUSED
            }
        });
        this.blocking = usingProxy;
    }

    public ExternalAudioSource(AudioSourceConfig config) {
        this(config, true, Integer.MAX_VALUE);
    }


    /**
     * Returns a started provider or null; for a QueueAudioProvider, start only clears its stopped
     * flag.
     */
    private AudioDataProvider createRecorder() {
        LogUtil.log("ExternalAudioSource # createRecorderNoLock");
        AudioDataProvider tmp = this.config.createProvider();
        LogUtil.log(String.format("ExternalAudioSource # createRecorderNoLock(), tmp.isInitialized():%b", tmp.isInitialized()));
        if (tmp.isInitialized()) {
            try {
                tmp.start();
                LogUtil.log(String.format("ExternalAudioSource # createRecorderNoLock(), IAudioDataProvider tmp.start(), pos1)"));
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

    /**
     * 创建缓冲区提供者
     *
     * @return 按采样位数和是否使用缓存选出的BufferProvider
     */
    private BufferProvider createBuffer(final int length) {
        BufferProvider provider = null;
        final boolean twoBytesPerFrame = this.config.getBytesPerSample() == 2;
        if (twoBytesPerFrame) {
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
        // Called by clients to resume. notify wakes waitWhilePaused.
        synchronized (this.lock) {
            if (this.state == 1) {
                // NOP
            } else {
                this.state = 1;
                this.lock.notify();
            }
            // state is always 1 at this point, so this returns 0 from any state.
            return this.state == 1 ? 0 : -1;
        }
    }

    @Override
    public int stop() {
        synchronized (this.lock) {
            if (this.state == 1) {
                this.state = 2;
            }
            // Pausing only affects a running source, and the loop sees it after its current read
            // returns, which for fed audio means after the next chunk arrives.
            return this.state == 2 ? 0 : -1;
        }
    }

    @Override
    public int release() {
        // Release is terminal. Stopping the provider ends a read that waits for fed audio, and the
        // notify wakes the pause wait.
        synchronized (this.lock) {
            if (this.state == 3) {
            } else {
                this.state = 3;
                this.lock.notify();
                // A loop blocked in read on an empty queue would otherwise never see state 3;
                // stopping the queue makes that read return 0.
                if (mRecorder != null) {
                    mRecorder.stop();
                }
            }
            return this.state == 3 ? 0 : -1;
        }
    }

    /**
     * 喂音频数据进来
     *
     * @param buffer short类型的音频
     */
    public void feedExternalAudio(final short[] buffer) {
        // Audio fed before run has created the provider, or to a provider that is not a
        // QueueAudioProvider, is dropped without error; a chunk longer than the queue's capacity
        // throws IllegalArgumentException.
        if (null != mRecorder && mRecorder instanceof QueueAudioProvider) {
            ((QueueAudioProvider) mRecorder).write(buffer);
        }
    }

    /**
     * 音频源释放
     */
    private void releaseRecorder(AudioDataProvider audioRecord) {
        if (audioRecord != null) {
            audioRecord.release();
        }
    }

    private int waitWhilePaused() {
        synchronized (this.lock) {
            this.waiter.await(); //这里会阻塞
            return this.state;
        }
    }

    private long getMaxBytes() {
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
     * 后台线程方法
     */
    @Override
    public void run() {
        int resultCode = 0;
        Exception error = null;
        BufferProvider proxy = null;
        boolean in16bit = this.config.getBytesPerSample() == 2;//QueueAudioConfig中getBytesPerSample()方法返回了2
        final int bufferSize = this.config.getBufferSize();
        LogUtil.log("ExternalAudioSource, run() start, twoBytesPerFrame:" + in16bit + ", bufferSizeInBytes:" + bufferSize);

        // The read array holds bufferSize / 2 shorts: QueueAudioConfig(4096) reports 8192 bytes,
        // so buffer and bufferLen are 4096, equal to the queue's chunk capacity.
        short[] buffer = new short[bufferSize / 2];
        final int bufferLen = Array.getLength(buffer);
        final long maxBytes = getMaxBytes();
        long chunkCount = 0, bytes = 0;
        proxy = createBuffer(bufferLen); //BufferProvider proxy是个缓冲区
        try {
            mRecorder = createRecorder();

            if (mRecorder == null) { //判断recorder是否成功创建了
                // No onBegin is sent when the provider could not be created or started; listeners
                // only get onEnd with -1.
                notifyEnd(-1, null, 0);
            } else {
                // Only an idle state becomes running, so a release made meanwhile is kept.
                synchronized (this.lock) {
                    if (this.state == 0) {
                        this.state = 1;
                    }
                }
                notifyBegin();
                mRecorder.start();
                LogUtil.log(String.format("ExternalAudioSource # createRecorderNoLock(), IAudioDataProvider tmp.start(), pos2)"));
                int index = 0;
                boolean loop = true;
                while (loop) {
                    int read_len = 0;
                    try {
                        // Blocks until a chunk is fed or the provider is stopped; read_len is the
                        // fed chunk's length in shorts, or 0 when a stopped queue is empty.
                        read_len = mRecorder.read(buffer, 0, bufferLen);
                        index++;
                        LogUtil.log("ExternalAudioSource # read short, index:" + index + " bufferLen:" + bufferLen + ",readFrameCount:" + read_len + " short");
                        if (read_len < 0) {
                            loop = false;
                            resultCode = read_len;
                        } else {
                            short[] shortBuffer = Arrays.copyOfRange(buffer, 0, read_len);//内容复制
                            Object data = proxy.acquire(read_len);
                            System.arraycopy(shortBuffer, 0, data, 0, read_len);
                            chunkCount += 1;
                            // bytes adds the count of shorts read, not bytes, so a 320-short chunk
                            // adds 320.
                            bytes += read_len;
                            int state = getState();
                            boolean continuous = false;
                            // After release, a 0-length read still counts as a chunk and is
                            // delivered with flag 1; the wait then returns state 3 at once and the
                            // loop ends.
                            if (state == 2 || state == 3) {
                                continuous = true;
                                // For the queue provider this sets its stopped flag, and
                                // mRecorder.start on resume clears it, so reads block for fed
                                // audio again.
                                mRecorder.stop();
                            }
                            notifyNewData(data, chunkCount, bytes - read_len, continuous ? 1 : 0);
                            if (!continuous) {
                            } else {
                                state = waitWhilePaused();
                                if (state == 1) {
                                    mRecorder.start();
                                } else {
                                    loop = false;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception from the provider, the copy or acquire ends the loop with
                        // -1, and the exception goes to onEnd.
                        loop = false;
                        resultCode = -1;
                        error = e;
                        LogUtil.log("ExternalAudioSource # caught exception:" + e.getMessage());
                    }
                }
                notifyEnd(resultCode, error, bytes);
            }
        } catch (Exception e) {
            // Catches what escapes outside the loop, such as an exception from createProvider; no
            // onEnd is sent in that case.
            LogUtil.logw("ExternalAudioSource # run, caught exception:" + e.getMessage());
        } finally {
            // Releasing a QueueAudioProvider clears its queue and drops it, so later feeds are
            // ignored rather than queued.
            releaseRecorder(mRecorder);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
