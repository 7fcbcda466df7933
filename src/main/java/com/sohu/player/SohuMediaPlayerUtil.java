/*
 * Keeps the cache settings in static fields: the root path, the size and the time.
 * setMaxCacheSpace writes all three, and the getters read them back. It also wraps a native call
 * that clears cached files, which runs only when SohuMediaPlayer reports support and logs any link
 * or other failure instead of throwing it. Two storage helpers measure free bytes with StatFs and
 * pick a storage path, falling back to the system root directory.
 */
package com.sohu.player;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.math.BigInteger;

/**
 * 播放器缓存相关工具类
 */
public class SohuMediaPlayerUtil {
    private static final String TAG = "SohuMediaPlayerUtil";
    /**
     * Stays null until setMaxCacheSpace runs.
     */
    public static String utilRootPath; //缓存播放器文件根目录path
    public static int utilCacheSize = 0; //缓存播放器文件cache大小
    public static int utilCacheTime = 0; //缓存播放器文件cache时间

    /**
     * 清理指定路径下的缓存文件
     */
    private static native void clearCachedAllFiles(String path);

    public static void clearCachedFiles(String path) {
        // The native method is reached only when player support is reported. If the native library
        // or symbol is missing, the UnsatisfiedLinkError is caught and logged here and does not
        // reach the caller.
        if (SohuMediaPlayer.isSupportSohuPlayer()) {
            try {
                clearCachedAllFiles(path);
            } catch (UnsatisfiedLinkError e) {
                DLog.i(TAG, "UnsatisfiedLinkError e.toString():" + e.toString());
                DLog.i(TAG, "UnsatisfiedLinkError e.getMessage():" + e.getMessage());
            } catch (Exception e) {
                DLog.i(TAG, "Exception:" + e.toString());
            }
        }
    }

    /**
     * 返回设置的播放器缓存文件大小
     */
    public static int getCacheSize() {
        return utilCacheSize;
    }

    /**
     * 返回设置的播放器缓存文件时间
     */
    public static int getCacheTime() {
        return utilCacheTime;
    }

    /**
     * Returns zero for a null or empty path and for any exception from StatFs. The BigInteger
     * product cannot overflow: for example, 2,000,000 free blocks times 4096 bytes is
     * 8,192,000,000, which is more than an int can hold.
     */
    static public BigInteger getFreeSpaceSize(String sdcardPath) {
        BigInteger freeSize = BigInteger.valueOf(0);
        try {
            if (sdcardPath != null && sdcardPath.length() > 0) {
                StatFs stat = new StatFs(sdcardPath);
                //noinspection deprecation
                freeSize = BigInteger.valueOf(stat.getAvailableBlocks())
                        .multiply(BigInteger.valueOf(stat.getBlockSize()));
            }
        } catch (Exception e) {
        }
        return freeSize;
    }

    //获取缓存播放器文件根目录path
    public static String getRootPath() {
        return utilRootPath;
    }

    //返回可写的sdcard路径
    public static String getSdcardPath() {
        String sdcardPath = "";
        File path = null;
        // If external storage isn't mounted, or its path is empty, the system root directory is
        // returned instead.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            //外部存储
            sdcardPath = android.os.Environment.getExternalStorageDirectory().getPath();
            if ((sdcardPath != null) && (sdcardPath.length() > 0)) {
                if (sdcardPath.endsWith(File.separator)) {
                    path = new File(sdcardPath);
                } else {
                    path = new File(sdcardPath + File.separator);
                }
                // mkdirs runs only when the directory is missing, and its result is not checked,
                // so the path is returned either way.
                if (!path.exists()) {
                    path.mkdirs();
                }
                // java.io.File drops a trailing separator, so both branches yield the same path
                // without one.
                sdcardPath = path.getPath();
            } else {
                //系统根目录
                sdcardPath = android.os.Environment.getRootDirectory().getPath();
            }
        } else {
            //系统根目录
            sdcardPath = android.os.Environment.getRootDirectory().getPath();
        }
        return sdcardPath;
    }

    /**
     * 设置播放器缓存大小、时间及根目录
     */
    public static void setMaxCacheSpace(int cacheSize, int cacheTime, String rootPath) {
        // The values are stored as given, with no range or null checks.
        utilCacheSize = cacheSize;
        utilCacheTime = cacheTime;
        utilRootPath = rootPath;
    }
}
