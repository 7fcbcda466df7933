/*
 * Checked exception carrying the CacheError code that explains why a load failed.
 */
package com.taltevel.common.imagecache;

public class CacheException extends Exception {
    public final CacheError error;

    public CacheException(CacheError error) {
        this.error = error;
    }
}
