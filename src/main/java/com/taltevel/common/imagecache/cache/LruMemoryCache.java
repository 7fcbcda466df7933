package com.taltevel.common.imagecache.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps bitmaps by key up to maxSize bytes, dropping the least recently used.
 */
public class LruMemoryCache extends LruCache<String, Bitmap> implements MemoryCache {
    public LruMemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Sized in bytes: a 100x100 ARGB_8888 bitmap counts 40,000 against maxSize.
        return value.getByteCount();
    }
}
