/*
 * Chooses an audio source by numeric id and gives one handle for running, pausing and releasing
 * it, registering listeners and, for the external source, feeding audio. setRecording(true) runs
 * the chosen source's sampling loop on a new thread. setRecording(false), stop and release go
 * straight to the source's control methods.
 */
package com.evrovan.speech.longasr.audio;

import android.content.Context;

import com.evrovan.speech.longasr.audio.external.ExternalAudioSource;
import com.evrovan.speech.longasr.audio.external.QueueAudioConfig;
import com.evrovan.speech.longasr.file.FileAudioSource;
import com.evrovan.speech.longasr.file.FileDataProviderFactory;
import com.evrovan.speech.longasr.util.LogUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 音频源管理器，主要是用来创建不同的音频来源
 */
public class AudioSourceManager {
    int sourceType;
    AbstractAudioSource source;
    final int defaultBufferSize = 4096;

    public AudioSourceManager(Context context, int sourceId, String audioFileAbsPath) {
        sourceType = sourceId;
        // Id 0 records from the microphone with the default 16 kHz mono 16-bit config, 1 reads the
        // given file, and 2 takes audio pushed through feedExternalAudio; any other id throws, so
        // source is never null after construction.
        switch (sourceType) {
            case 0: // 录音
                AudioSourceConfig config = new AudioRecordConfig();
                source = new DefaultAudioSource(config);
                break;
            case 1: // 文件
                source = new FileAudioSource(new FileDataProviderFactory(context, audioFileAbsPath));
                break;

            case 2: // 外部音频
                // 4096 is the longest chunk, in shorts, that the queue accepts per feed; a longer
                // feed throws IllegalArgumentException back to the caller.
                AudioSourceConfig queueAudioSourceConfig = new QueueAudioConfig(defaultBufferSize);
                source = new ExternalAudioSource(queueAudioSourceConfig);
                break;

            default:
                throw new IllegalArgumentException("unknown audio source type");
        }
        LogUtil.log("AudioSourceManager # audio source name:" + source.toString());
    }

    /**
     * 开始采样
     *
     * @param isRecording 是否开启录音线程
     */
    public void setRecording(boolean isRecording) {
        if (isRecording) {
            switch (sourceType) {
                case 0:
                    new Thread((DefaultAudioSource) source).start();
                    break;
                case 1:
                    new Thread((FileAudioSource) source).start();
                    break;
                case 2:
                    new Thread((ExternalAudioSource) source).start();
                    break;
            }
        } else {
            // For the two sources whose code is shown, start sets the running state and wakes a
            // loop paused by stop.
            source.start();
        }
    }

    /***
     * 停止采样
     */
    public void stop() {
        source.stop();
    }

    public void release() {
        source.release();
    }

    /**
     * 添加监听器
     */
    public void addListener(AudioSourceListener sourceListener) {
        if (source != null)
            source.addListener(sourceListener);
    }

    /**
     * 移除监听器
     */
    public void removeListener(AudioSourceListener sourceListener) {
        if (source != null) source.removeListener(sourceListener);
    }

    public void feedExternalAudio(final short[] buffer) {
        LogUtil.log("AudioSourceManager # feedExtAudio,mSource:" + source.toString() + "," + buffer.length);
        // Audio fed to any other source type is dropped without error.
        if (source instanceof ExternalAudioSource) {
            ((ExternalAudioSource) source).feedExternalAudio(buffer);
        }
    }

    public void feedExternalAudio(final byte[] buffer) {
        // Each pair of bytes becomes one short in the device's native byte order; an odd trailing
        // byte is dropped, so 8193 bytes give 4096 samples.
        short[] samples = new short[buffer.length / 2];
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        byteBuffer.order(ByteOrder.nativeOrder()).asShortBuffer().get(samples);
        feedExternalAudio(samples);
    }
}
