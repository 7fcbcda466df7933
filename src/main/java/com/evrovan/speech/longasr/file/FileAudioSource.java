/*
 * Passes its config unchanged to DefaultAudioSource, whose behaviour it keeps in full.
 */
package com.evrovan.speech.longasr.file;

import com.evrovan.speech.longasr.audio.AudioSourceConfig;
import com.evrovan.speech.longasr.audio.DefaultAudioSource;

/**
 * 文件音频源：采样线程与录音相同，数据来自配置创建的 FileAudioProvider，读到文件末尾时结束
 */
public class FileAudioSource extends DefaultAudioSource {

    public FileAudioSource(AudioSourceConfig config) {
        super(config);
    }
}
