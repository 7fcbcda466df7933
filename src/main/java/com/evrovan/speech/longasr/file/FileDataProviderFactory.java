package com.evrovan.speech.longasr.file;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.evrovan.speech.longasr.audio.AudioDataProvider;
import com.evrovan.speech.longasr.audio.AudioSourceConfig;
import com.evrovan.speech.longasr.util.LogUtil;

/**
 * Factory of file-backed providers; every provider it creates gets the same audio settings and
 * file path, fixed at construction.
 */
public class FileDataProviderFactory implements AudioSourceConfig {

    final Context context;
    final int audioSource;
    final int sampleRate;
    final int channelConfig;
    final int audioFormat;
    final int bufferSizeInBytes;
    final String filePath;

    /**
     * Creates a new factory for file-backed audio providers.
     *
     * @param context            the Android context
     * @param audioSource        the audio source (e.g., MediaRecorder.AudioSource.MIC)
     * @param sampleRate         the sample rate in Hz (e.g., 16000)
     * @param channelConfig      channel configuration (e.g., AudioFormat.CHANNEL_IN_MONO)
     * @param audioFormat        audio format (e.g., AudioFormat.ENCODING_PCM_16BIT)
     * @param bufferSizeInBytes  the buffer size in bytes (0 or negative = auto)
     * @param filePath           the audio file path
     */
    public FileDataProviderFactory(final Context context,
                                   final int audioSource,
                                   final int sampleRate,
                                   final int channelConfig,
                                   final int audioFormat,
                                   final int bufferSizeInBytes,
                                   final String filePath) {
        this.context = context;
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        this.filePath = filePath;

        // Non-positive size: use at least 5120 bytes or the AudioRecord minimum buffer size
        this.bufferSizeInBytes = (bufferSizeInBytes <= 0)
                ? Math.max(5120, AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat))
                : bufferSizeInBytes;
    }

    /**
     * Defaults: microphone source, 16000 Hz, mono, 16-bit PCM, and an automatic buffer size of
     * max(5120, AudioRecord minimum).
     */
    public FileDataProviderFactory(final Context context, final String filePath) {
        this(context, MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 0, filePath);
    }

    /**
     * Each call builds a new FileAudioProvider, so providers share no state beyond the constructor
     * arguments.
     */
    @Override
    public AudioDataProvider createProvider() {
        LogUtil.log("FileDataProviderFactory # create()");
        return new FileAudioProvider(context,
                audioSource, sampleRate,
                channelConfig, audioFormat,
                bufferSizeInBytes, filePath);
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getBufferSize() {
        return bufferSizeInBytes;
    }

    /**
     * Only 16-bit PCM counts as two bytes; every other encoding, float included, is reported as
     * one byte per sample.
     */
    @Override
    public int getBytesPerSample() {
        return (audioFormat == AudioFormat.ENCODING_PCM_16BIT) ? 2 : 1;
    }
}
