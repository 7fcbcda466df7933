/*
 * Holds the AudioRecord parameters for microphone capture and creates an AudioRecordProvider from
 * them; the sources read sample rate, buffer size and bytes per sample from it to size their read
 * buffer.
 */
package com.evrovan.speech.longasr.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 基于AudioRecord的音频源默认配置
 */
public class AudioRecordConfig implements AudioSourceConfig {
    final int audioSource;
    final int sampleRate;
    final int channelConfig;
    final int audioFormat;
    final int bufferSize;

    public AudioRecordConfig(int audioSource, int sampleRate, int channelConfig, int audioFormat, int bufferSize) {
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        // A non-positive size falls back to the platform minimum, raised to at least 5120 bytes;
        // getMinBufferSize returns a negative error code for unsupported parameters, so those also
        // end at 5120.
        this.bufferSize = bufferSize > 0 ? bufferSize : Math.max(5120, AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat));
    }

    /**
     * 默认配置：麦克风、16kHz、单声道、16位PCM
     */
    public AudioRecordConfig() {
        this(MediaRecorder.AudioSource.MIC,
                16000, //sample rate hz
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                0);//Default buffer-size
    }

    /**
     * 音频源，实际来自于AudioRecord
     *
     * @return 音频源
     */
    @Override
    public AudioDataProvider createProvider() {
        return new AudioRecordProvider(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
    }

    /**
     * 获取采样率
     */
    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * 获取缓冲区大小
     */
    @Override
    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * 每个采样的字节数
     */
    @Override
    public int getBytesPerSample() {
        // Any format other than 16-bit PCM counts as one byte, which makes the sources read into a
        // byte array.
        return audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 2 : 1;
    }
}
