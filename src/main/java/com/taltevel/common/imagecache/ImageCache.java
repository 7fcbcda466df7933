/*
 * Declares a disk cache's lifecycle calls (init, pause, resume, flush, clear, close) and one
 * blocking load call, which returns a stream for a url and can throw AppException or
 * CacheException.
 */
package com.taltevel.common.imagecache;

import com.taltevel.common.AppException;
import com.taltevel.common.imagecache.BaseImageLoader.StreamResult;

/**
 * A disk cache that hands out a stream for a url, downloading it first when it is not stored.
 */
public interface ImageCache {
    void init();

    void clear();

    void flush();

    void close();

    void pause();

    void resume();

    StreamResult load(String url, String md5, ImageLoader.Downloader downloader, ProgressListener listener, int connectTimeout, int readTimeout) throws AppException, CacheException;
}
