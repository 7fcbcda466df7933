/*
 * Serves image streams from a DiskLruCache in one directory. On a miss it downloads the image
 * through the caller's downloader straight into a cache editor, then reads it back as a snapshot
 * stream. A boolean gate guarded by one lock object holds loads back: init and resume open it and
 * wake waiters, and pause closes it, so no load passes until one of them has run. The same lock
 * serializes clear, flush and close on the shared cache handle.
 */
package com.taltevel.common.imagecache;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;
import com.taltevel.common.AppException;
import com.taltevel.common.imagecache.BaseImageLoader.StreamResult;
import com.taltevel.common.util.LogUtil;
import com.taltevel.common.util.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.IllegalFormatException;

/**
 * 从http下载的，有存盘缓存
 */
public class HttpImageCache implements ImageCache {
    private static final String TAG = "ImageFetcher";

    /**
     * Source tag reported for cache hits; misses are always tagged Http.
     */
    private DataSource diskSource;
    /**
     * Byte limit given to DiskLruCache, and the free space the directory must exceed for the cache
     * to be opened at all.
     */
    private int maxSize;
    private DiskLruCache diskCache;
    private File cacheDir;

    /**
     * Starts true, so loads block until init runs.
     */
    private boolean initializing = true;
    private final Object lock = new Object();

    public HttpImageCache(File cacheDir, int maxSize, DataSource diskSource) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        this.diskSource = diskSource;
    }

    /**
     * Initialize the disk cache and wake up callers waiting for it.
     */
    @Override
    public void init() {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // Set up disk cache
        synchronized (lock) {
            // When free space is not above maxSize, diskCache stays null and every later load
            // fails with AppException.
            if (DiskCacheUtils.getUsableSpace(cacheDir) > maxSize) {
                try {
                    diskCache = DiskLruCache.open(cacheDir, 1, 1, maxSize);
                    LogUtil.logInfoWithTag(TAG, "HTTP cache initialized");
                } catch (IOException e) {
                    // A failed open leaves no cache but still opens the gate below, so waiting
                    // loads wake and throw AppException instead of blocking.
                    diskCache = null;
                } catch (IllegalArgumentException e) {
                    diskCache = null;
                }
            }
            initializing = false;
            lock.notifyAll();
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            // Only an open cache is cleared; when it is null or closed nothing happens, including
            // no reinitialization.
            if (diskCache != null && !diskCache.isClosed()) {
                try {
                    // DiskLruCache.delete closes the cache and removes its files, so the handle is
                    // dropped and init recreates the directory and a fresh cache while the lock is
                    // still held.
                    diskCache.delete();
                    LogUtil.logInfoWithTag(TAG, "HTTP cache cleared");
                } catch (Exception e) {
                    LogUtil.logError(TAG, "clearCacheInternal - " + e);
                }
                diskCache = null;
                initializing = true;
                init();
            }
        }
    }

    @Override
    public void flush() {
        synchronized (lock) {
            if (diskCache != null) {
                try {
                    diskCache.flush();
                    LogUtil.logInfoWithTag(TAG, "HTTP cache flushed");
                } catch (IOException e) {
                    LogUtil.logError(TAG, "flush - " + e);
                } catch (IllegalArgumentException e) {
                    LogUtil.logError(TAG, "flush - " + e);
                }
            }
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            // The handle is nulled only after a successful close, so later loads throw
            // AppException; a handle that is already closed is kept.
            if (diskCache != null) {
                try {
                    if (!diskCache.isClosed()) {
                        diskCache.close();
                        diskCache = null;
                        LogUtil.logInfoWithTag(TAG, "HTTP cache closed");
                    }
                } catch (IOException e) {
                    LogUtil.logError(TAG, "closeCacheInternal - " + e);
                }
            }
        }
    }

    /**
     * Loads wait, as they do for init, until resume.
     */
    @Override
    public void pause() {
        synchronized (lock) {
            initializing = true;
        }
    }

    /**
     * Reopens the gate closed by pause and wakes blocked loads; the cache handle itself is
     * untouched.
     */
    @Override
    public void resume() {
        synchronized (lock) {
            initializing = false;
            lock.notifyAll();
        }
    }

    @NonNull
    public String getFilePath(String url) {
        // The key hashed by hashKeyForDisk plus ".0", which is the file DiskLruCache keeps for
        // value index 0 of a committed entry.
        return cacheDir.getAbsolutePath() + File.separator + DiskCacheUtils.hashKeyForDisk(url) + "." + 0;
    }

    void verifyMd5(String url, String md5, StreamResult result) throws FileNotFoundException, CacheException {
        // Only freshly downloaded entries with a non-empty expected hash are checked; cache hits
        // and absent files pass.
        if (result.source == DataSource.Http && !TextUtils.isEmpty(md5)) {
            String filePath = getFilePath(url);
            File file = new File(filePath);
            if (file.exists()) {
                // Reads the committed cache file, so on a mismatch the stored entry is removed
                // before the error is reported.
                if (!(md5.equals(Md5Utils.md5Stream(new FileInputStream(file))))) {
                    if (diskCache != null) {
                        try {
                            diskCache.remove(DiskCacheUtils.hashKeyForDisk(url));
                        } catch (IOException e) {
                            LogUtil.logError(TAG, "verifyMd5 - " + e);
                        }
                    }
                    throw new CacheException(CacheError.HttpMd5Error);
                }
            }
        }
    }

    @Override
    public StreamResult load(String url, String md5, ImageLoader.Downloader downloader, ProgressListener listener, int connectTimeout, int readTimeout) throws AppException, CacheException {
        Exception exception;
        DiskLruCache.Snapshot snapshot = null;
        LogUtil.logInfoWithTag(TAG, "processBitmap - " + url);
        StreamResult result = new StreamResult();

        // The loop below rechecks the flag under the lock, so a load woken while the gate has been
        // closed again waits once more.
        if (initializing) {
            // Wait for initialization to finish
            synchronized (lock) {
                while (initializing) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        // Null when init found too little space, the open failed, or close ran.
        if (diskCache == null) {
            throw new AppException();
        }
        try {
            // Read the disk cache.
            final String key = DiskCacheUtils.hashKeyForDisk(url);
            snapshot = diskCache.get(key);
            if (snapshot == null) {
                // Not found in disk cache
                // Process it as a normal fetch operation to get an InputStream and cache the data
                result.source = DataSource.Http;
                Log.d(TAG, "processBitmap, not found in http cache, downloading...");

                // edit returns null while another edit of the same key is in progress; the
                // download is then skipped and the second get decides the result.
                final DiskLruCache.Editor editor = diskCache.edit(key);
                if (editor != null) {
                    try {
                        downloader.downloadToStream(url, editor.newOutputStream(0), listener, connectTimeout, readTimeout);
                        editor.commit();
                    } catch (CacheException e) {
                        // A CacheException from the downloader discards the partial entry and
                        // propagates to the caller.
                        editor.abort();
                        throw e;
                    }
                }
                // Try to read from cache again
                snapshot = diskCache.get(key);
            } else {
                result.source = diskSource;
            }
            if (snapshot != null) {
                // A hash mismatch throws here, before any stream is taken from the snapshot.
                verifyMd5(url, md5, result);
                // The stream passes to the caller, so the snapshot is not closed on this path.
                result.stream = (FileInputStream) snapshot.getInputStream(0);
            }
            return result;
        } catch (IOException e) {
            exception = e;
        } catch (IllegalFormatException e) {
            exception = e;
        } catch (IllegalStateException e) {
            exception = e;
        }

        // These failures are only logged, and the caller gets a result whose stream is null.
        LogUtil.logError(TAG, "processBitmap - " + exception);
        // Releases a snapshot opened before the failure, since its stream was never handed to the
        // caller.
        if (result.stream == null && snapshot != null) {
            snapshot.close();
        }
        return result;
    }
}
