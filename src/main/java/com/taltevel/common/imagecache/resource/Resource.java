package com.taltevel.common.imagecache.resource;

/**
 * A loaded image (or other data) with a reference count kept by its holders.
 */
public interface Resource<T> {
    T get();

    /**
     * Size in bytes.
     */
    int getSize();

    /**
     * count is how many holders are added or removed at once.
     */
    void acquire(int count);

    void release(int count);
}
