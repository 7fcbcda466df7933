/*
 * Gives native code a fixed list of JNI class names through two static methods. The list ends with
 * a null entry, which get_class_num counts.
 */
package com.sohu.player;

/**
 * JNI 类名缓存
 */
class SohuMediaPlayerJni {
    /**
     * 类数据缓存
     */
    private static String[] stringNames = {
            "com.sohu.valsaro",                 //播放器包
            "com/sohu/player/SohuMediaPlayer",           //播放器接口类
            "com/sohu/player/SplendidPlayer",            //回调函数入口
            "com/sohu/player/SohuMediaPlayerItem",       //播放器的Item类
            "com/sohu/player/SohuOfflineDownload",		//搜狐m3u8下载器类
			"com/sohu/player/SohuDrm",					//搜狐Drm类
			"com/sohu/player/SohuMediaPlayerUtil",		//搜狐播放器工具类
            "com/sohu/player/ValsaRoRender",            //搜狐3D渲染类
            null
    };

    public SohuMediaPlayerJni() {
    }

    /**
     * 获取播放器jni反射类名缓存列表
     */
    public static String[] get_class() {
        // Returns the shared array itself, so a change made by a caller is seen by every later
        // caller.
        return stringNames;
    }

    /**
     * 获取播放器jni反射类名缓存数量
     */
    public static int get_class_num() {
        // Includes the trailing null, so it returns 9 for the 8 names.
        return stringNames.length;
    }
}
