/*
 * Settings read by ImageLoader.setup: paths and byte limits for the main and optional second disk
 * cache, HTTP timeouts in milliseconds, the decode format, the heap share for the memory cache and
 * the memory policy. ImageLoader creates the second cache only when secondPath is non-empty.
 */
package com.taltevel.common.imagecache;

import android.graphics.Bitmap;

public class ImageFetcherConfig {
    private String mainPath;
    /**
     * 100 MB by default; validateConfig rejects negative values.
     */
    private int mainMaxSize = 100 * 1024 * 1024;
    private String secondPath;
    private int secondMaxSize = 100 * 1024 * 1024;
    /**
     * 15 s to connect and 20 s to read, applied when a request passes zero or less.
     */
    private int connectTimeout = 15 * 1000;
    private int readTimeout = 20 * 1000;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * Fraction of the max heap passed to setMemCachePercent; 0.2 means 20 %.
     */
    private float memoryCacheRatio = 0.2f;
    private ImageLoader.MemoryPolicy memoryPolicy = ImageLoader.MemoryPolicy.FALSE;

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public float getMemoryCacheRatio() {
        return memoryCacheRatio;
    }

    public void setMemoryCacheRatio(float ratio) {
        this.memoryCacheRatio = ratio;
    }

    public String getMainPath() {
        return mainPath;
    }

    public void setMainPath(String mainPath) {
        this.mainPath = mainPath;
    }

    public int getMainMaxSize() {
        return mainMaxSize;
    }

    public void setMainMaxSize(int mainMaxSize) {
        this.mainMaxSize = mainMaxSize;
    }

    public String getSecondPath() {
        return secondPath;
    }

    public int getSecondMaxSize() {
        return secondMaxSize;
    }

    public ImageLoader.MemoryPolicy getMemoryPolicy() {
        return memoryPolicy;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

}
