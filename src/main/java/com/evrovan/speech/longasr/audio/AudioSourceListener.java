package com.evrovan.speech.longasr.audio;

/**
 * 音频源监听器
 */
public interface AudioSourceListener {
    /**
     * 音频采样开始回调
     */
    public abstract void onBegin(AudioSourceControl source);

    /**
     * 音频采样结束回调
     */
    public abstract void onEnd(AudioSourceControl source, int audioSourceState, Exception error, long recordedBytes);

    /**
     * 音频采样数据回调
     */
    public abstract void onNewData(AudioSourceControl source, Object buffer, long chunkCount, long bytes, int flags);
}
