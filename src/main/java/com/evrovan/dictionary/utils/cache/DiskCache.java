/*
 * Contract for a key-value store that persists objects and reports whether each write succeeded.
 */
package com.evrovan.dictionary.utils.cache;

/**
 * 通用接口
 */
public interface DiskCache {
    boolean put(String key, Object object);

    Object get(String key);
}
