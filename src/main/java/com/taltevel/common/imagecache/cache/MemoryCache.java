package com.taltevel.common.imagecache.cache;

/**
 * A cache of decoded images kept in memory.
 */
public interface MemoryCache {
}
