/*
 * Collects the integer codes the player shares: player states, decoder types, and open and network
 * error codes. It also holds a few public, mutable static settings for running more than one
 * player. State numbers run in order from idle to end, and other code compares them by range, so
 * their order carries meaning.
 */
package com.sohu.player;

/**
 * SohuMediaPlayer常量类
 */
public class SohuMediaPlayerConstants {
    /**
     * 版本号
     */
    public static final String version = "1.1.0";
    /**
     * 播放器状态
     */
    public static class PlayerState {

        public static final int STATE_IDLE = 0;             //未初始化
        public static final int STATE_INITIALIZED = 1;      //已初始化
        public static final int STATE_OPENING = 2;          //打开中
        /**
         * TeaPlayerManager treats states 3 to 8 (opened through playing) as active when it moves
         * or restores views, so a new state numbered inside that range changes which players it
         * touches.
         */
        public static final int STATE_OPENED = 3;           //已打开
        public static final int STATE_SEEKING = 4;          //跳段中
        public static final int STATE_BUFFERING = 5;        //缓冲中,即播放中断中
        public static final int STATE_PAUSED = 6;			//已暂停
        public static final int STATE_PLAY_WAIT = 7;        //已准备好，等待播放
        public static final int STATE_PLAYING = 8;          //播放中
        public static final int STATE_PLAY_COMPLETE = 9;    //播放结束
        public static final int STATE_ERROR = 10;           //完成并解码器出错
        public static final int STATE_CLOSED = 11;          //已文件关闭
        public static final int STATE_END = 12;             //已完成文件关闭
    }

    /**
     * 解码器类型
     */
    public static class DecoderType {

        /**
         * Unknown is -1, so every known decoder type is non-negative.
         */
        public static final int DECODER_TYPE_UNKNOWN = (-1);    //未知
        public static final int DECODER_TYPE_NORMAL = 0;        //普通软件解码
        public static final int DECODER_TYPE_HARDWARE = 1;      //硬件解码
    }

    /**
     * 播放错误错误类型
     */
    public static class Error {
        public static final int OPEN_ERR_FORMAT = 1;        //文件格式不可识别或其他打开文件相关错误
        public static final int OPEN_ERR_IO = 2;            //文件io错误
        public static final int OPEN_ERR_TIMEOUT = 3;       //文件头网络超时
        public static final int OPEN_ERR_UNKNOWN = 4;       //其他未知错误
        /**
         * These open and network codes sit in a separate 10087–10089 range, apart from the small
         * open results 1–4.
         */
        public static final int OPEN_M4U8_ERR = 10089;      //m3u8打开失败
        public static final int OPEN_LOCAL_ERR = 10087;     //打开本地文件失败
        public static final int NETWORK_ERR = 10088;        //网络错误
    }

    /**
     * 多播放器相关配置
     */
    public static class MultiPlayerConfig {
        /**
         * These fields are neither final nor synchronized, so any code can change them at run time
         * even though they sit in a constants class.
         */
        public static int player[] = {0, 0};
        public static boolean isLoadSo = false;			//缓存上次是否加载播放器so库成功
        public static boolean isLoadP2PSo = false;			//缓存上次是否加载播放器p2p so库成功
    }
}
