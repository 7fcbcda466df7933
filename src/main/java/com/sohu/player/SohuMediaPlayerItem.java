/*
 * Bundles the options a caller sets before a player opens media, as public mutable fields. Fields
 * without an initializer start as null, 0 or false. TeaPlayerManager reads isOverlap, and a value
 * of 0 turns off its view moving and restoring for that player.
 */
package com.sohu.player;

/**
 * SohuMediaPlayer参数类，作为SohuMediaPlayer初始化参数类，提供给调用者修改
 */
public class SohuMediaPlayerItem {
    /**
     * 地址类型
     */
    public String site;
    /**
     * 地址信息
     */
    public String path;
    /**
     * 视频id
     */
    public String vid;
    /**
     * 文件m3u8下载密钥
     */
    public String m3u8Key;
    /**
     * 起始播放时间
     */
    public int startPos;
    /**
     * 是否支持视频直接覆盖打开
     */
    public int isOverlap;
    /**
     * 是否立即开启本地服务器
     */
    public int isStartServer;
    /**
     * 是否支持缓存文件
     */
    public boolean isP2PCacheVideo;
    /**
     * 是否为360视频
     */
    public boolean is360Vr = false;
    /**
     * 播放码率
     */
    public int defType;
    /**
     * 解码方式
     */
    public int decodeType;
    /**
     * 视频其他标识
     */
    public String idOther;
    /**
     * 是否为直播流
     */
    public boolean isLiveMedia = false;
    public boolean isForHuYou = false;
    /**
     * 是否不播放音频，默认为false
     */
    public boolean unplayAudio = false;
    /**
     * 时长
     */
    public int duration = 0;
}
