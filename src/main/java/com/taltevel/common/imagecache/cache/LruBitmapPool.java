package com.taltevel.common.imagecache.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps bitmaps for reuse up to maxSize bytes, dropping the least recently used.
 */
public class LruBitmapPool extends LruCache<String, Bitmap> implements BitmapPool {
    public LruBitmapPool(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Sized in bytes, so maxSize is a byte count, not a number of bitmaps.
        return value.getByteCount();
    }
}
