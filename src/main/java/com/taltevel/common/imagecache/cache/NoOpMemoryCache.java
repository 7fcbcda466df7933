package com.taltevel.common.imagecache.cache;

/**
 * The memory cache of devices too small to keep one: it holds nothing.
 */
public class NoOpMemoryCache implements MemoryCache {
}
