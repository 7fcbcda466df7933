package com.taltevel.common.imagecache.cache;

/**
 * Bitmaps kept for reuse.
 */
public interface BitmapPool {
}
