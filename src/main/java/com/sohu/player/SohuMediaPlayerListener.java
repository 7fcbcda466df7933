package com.sohu.player;

/**
 * SohuMediaPlayer监听回调类
 */
public interface SohuMediaPlayerListener {
    /**
     * 播放器准备好完成回调
     */
    void onPrepared();

    /**
     * 播放断开回调
     */
    void onBufferingStart();

    /**
     * 播放中断完成回调
     */
    void onBufferingUpdate(int percent, int delt);

    /**
     * 更新视频播放时长回调
     */
    void onUpdateDuration(int d);

    /**
     * 更新当前视频播放到的时间回调
     */
    void onUpdatePlayPosition(int p);

    /**
     * 播放完成回调
     */
    void onComplete();

    /**
     * 播放错误回调
     */
    void onErrorReport(int model, int error_id);

    /**
     * 解码类型变化
     */
    void onDecodeTypeChange(int reason);

    /**
     * 更新当前视频播放解码状态
     */
    void onDecoderStatusReport(int width, String str);

    /**
     * 视频的宽高改变
     */
    void onVideoSizeChanged(int width, int height);

    /**
     * 视频的卡顿分析需要上报的字符串
     */
    void onCatonAnalysis(String catonInfo);
    
    /**
     * DLNA新视频地址回调
     */
    void onDLNANewVideoUrl(String dlnaUrl);
}
