/*
 * Wraps an Android AudioRecord as an AudioDataProvider. The constructor leaves either a ready
 * recorder or none, and isInitialized reports which. Callers such as the sources' createRecorder
 * check it before start and read, because the read methods use the recorder without a null check.
 */
package com.evrovan.speech.longasr.audio;

import android.media.AudioRecord;

import com.evrovan.speech.longasr.util.LogUtil;

/**
 * Android AudioRecord录音机
 */
public class AudioRecordProvider implements AudioDataProvider {
    private AudioRecord recorder;
    private boolean initialized;

    /**
     * 音频源构造函数
     *
     * @param audioSource   音频源
     * @param sampleRate    采样频率
     * @param channelConfig 采样声道
     * @param audioFormat   采样格式
     * @param bufferSize    缓冲区大小
     */
    public AudioRecordProvider(int audioSource, int sampleRate, int channelConfig,
                               int audioFormat, int bufferSize) {
        try {
            //实例化一个采样器
            recorder = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        } catch (IllegalArgumentException e) {
            LogUtil.loge("Init AudioRecord failed.");
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.loge("Init AudioRecord failed.");
            e.printStackTrace();
        }
        // A recorder that was built but did not reach STATE_INITIALIZED is released at once, so
        // only a usable recorder is kept.
        initialized = recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED;
        if (!initialized) {
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    /**
     * 采样数据读取
     */
    @Override
    public int read(short[] shorts, int i, int bufferLen) {
        // Returns the count of shorts read, or a negative AudioRecord error code, which the
        // sampling loops treat as the end of sampling.
        return recorder.read(shorts, i, bufferLen);
    }

    /**
     * 采样数据读取
     */
    @Override
    public int read(byte[] buffer, int i, int bufferLen) {
        return recorder.read(buffer, i, bufferLen);
    }


    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 开始采样
     */
    @Override
    public void start() {
        if (null != recorder) {
            recorder.startRecording();
            LogUtil.log("AudioRecord#start recording");
        }
    }

    /**
     * 停止采样
     */
    @Override
    public void stop() {
        // stop pauses capture but keeps the native recorder; release frees it, and it cannot be
        // restarted after that.
        if (null != recorder) {
            recorder.stop();
        }
    }

    /**
     * 释放采样器
     */
    @Override
    public void release() {
        if (null != recorder) {
            recorder.release();
        }
    }
}
