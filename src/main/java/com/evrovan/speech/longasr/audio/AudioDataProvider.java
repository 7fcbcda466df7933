/*
 * Source of raw PCM samples: created from a config, checked with isInitialized, started, read
 * repeatedly, stopped to pause, then released.
 */
package com.evrovan.speech.longasr.audio;

/**
 * 音频数据提供者
 */
public interface AudioDataProvider {
    /**
     * 读取音频数据
     */
    int read(short[] shorts, int i, int bufferLen);

    int read(byte[] buffer, int i, int bufferLen);

    /**
     * 判断是否初始化完成
     */
    boolean isInitialized();

    /**
     * 开始方法
     */
    void start();

    /**
     * 结束方法
     */
    void stop();

    /**
     * 释放资源
     */
    void release();
}
