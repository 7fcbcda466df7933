/*
 * Lifecycle controls for an audio source; the sources here return 0 or -1.
 */
package com.evrovan.speech.longasr.audio;

/**
 * 音频源控制器
 */
public interface AudioSourceControl {
    public int start();

    public int stop();

    public int release();
}
