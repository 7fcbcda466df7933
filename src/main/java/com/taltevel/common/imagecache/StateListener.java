/*
 * Receives per-url load events: a start, a failure with its CacheError, or a success with its
 * DataSource.
 */
package com.taltevel.common.imagecache;

public interface StateListener {
    void onStart(String url);

    void onError(String url, CacheError error);

    void onSuccess(String url, DataSource source);
}
