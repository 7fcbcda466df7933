package com.evrovan.speech.longasr.audio;

/**
 * 音频源配置接口
 */
public interface AudioSourceConfig {

    /**
     * 获取数据音频源（Android AudioRecord或者用户自定义外部音频源）
     *
     * @return 音频数据提供者
     */
    AudioDataProvider createProvider();

    /**
     * 获取音频采样速率
     *
     * @return 整型
     */
    public int getSampleRate();

    /**
     * 获取音频采样缓冲区大小
     *
     * @return 整型
     */
    public int getBufferSize();

    /**
     * 每个采样的字节数
     */
    public int getBytesPerSample();

}
