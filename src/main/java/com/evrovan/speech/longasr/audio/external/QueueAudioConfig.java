/*
 * Fixed settings for fed audio: 16 kHz mono 16-bit PCM, with the chunk length given in shorts and
 * doubled for the byte size; its provider is a QueueAudioProvider that accepts chunks of up to
 * that many shorts.
 */
package com.evrovan.speech.longasr.audio.external;

import android.media.AudioFormat;

import com.evrovan.speech.longasr.audio.AudioDataProvider;
import com.evrovan.speech.longasr.audio.AudioSourceConfig;

/**
 * 音频源配置
 */
public class QueueAudioConfig implements AudioSourceConfig {
    final int sampleRate = 16000;
    final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    final int bufferSizeInBytes;
    final int frameCount;

    public QueueAudioConfig(int dataBufferCount) {
        frameCount = dataBufferCount;
        // AudioSourceManager passes 4096, which gives 8192 bytes, and ExternalAudioSource sizes a
        // 4096-short read buffer from that.
        bufferSizeInBytes = 2 * frameCount; //bufferSizeInBytes, 这里一个short，是2个bytes
    }

    @Override
    public AudioDataProvider createProvider() {
        return new QueueAudioProvider(frameCount);
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getBufferSize() {
        return bufferSizeInBytes;
    }

    @Override
    public int getBytesPerSample() {
        return 2;
    }
}
