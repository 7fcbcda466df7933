/*
 * Two-level cache holder: an LruCache of reference-counted Resource objects sized in kilobytes,
 * and a DiskLruCache opened on a configured directory. One process-wide instance is built from the
 * ImageCacheParams given to the first getInstance call, and params passed to later calls are
 * ignored. All disk access is guarded by lock. The diskCacheInitializing flag makes readers in
 * getInputStreamFromDiskCache wait until initDiskCache, resume or a clear-and-reopen has finished.
 * Each memory entry holds one acquired reference, taken in addToMemoryCache and given back when
 * LruCache evicts or replaces it. Static helpers choose the cache directory, hash keys to hex MD5
 * names and measure free space.
 */
package com.taltevel.common.imagecache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;
import com.taltevel.common.imagecache.resource.Resource;
import com.taltevel.common.util.SdkVersion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缓存类
 */
public class DiskCacheUtils {
    private static final String TAG = "ImageCache";
    private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    /**
     * Stays null when the disk cache is disabled, has no directory, lacks space or failed to open;
     * every disk method checks for null first.
     */
    private DiskLruCache diskCache;
    /**
     * Null when memoryCacheEnabled is false, which turns the memory methods into no-ops.
     */
    private LruCache<String, Resource<?>> memoryCache;
    private ImageCacheParams params;
    /**
     * Monitor for all diskCache access and for the wait/notify handshake on diskCacheInitializing.
     */
    private final Object lock = new Object();
    /**
     * Starts true so reads issued before initDiskCache block; pause and clearCache set it back to
     * true.
     */
    private boolean diskCacheInitializing = true;
    private static DiskCacheUtils instance;

    /**
     * Only the first call's params take effect; later calls return the existing instance
     * unchanged.
     */
    public static DiskCacheUtils getInstance(ImageCacheParams params) {
        if (instance == null)
            instance = new DiskCacheUtils(params);
        return instance;
    }

    private DiskCacheUtils(ImageCacheParams params) {
        init(params);
    }

    private void init(ImageCacheParams params) {
        this.params = params;

        if (this.params.memoryCacheEnabled) {
            Log.d(TAG, "Memory cache created (size = " + this.params.memCacheSize + ")");
            // Capacity is memCacheSize in kilobytes, which matches the unit computeSize returns.
            memoryCache = new LruCache<String, Resource<?>>(this.params.memCacheSize) {
                @Override
                protected void entryRemoved(boolean evicted, String key, Resource<?> oldValue, Resource<?> newValue) {
                    onEntryRemoved(evicted, key, oldValue, newValue);
                }

                @Override
                protected int sizeOf(String key, Resource<?> value) {
                    return computeSize(key, value);
                }

                protected void onEntryRemoved(boolean evicted, String key, Resource<?> oldValue, Resource<?> newValue) {
                    // Gives back the reference taken in addToMemoryCache; LruCache calls this on
                    // eviction, removal, replacement and evictAll alike.
                    oldValue.release(1);
                }

                protected int computeSize(String key, Resource<?> value) {
                    // Converts bytes to whole kilobytes with a floor of 1 so tiny entries still
                    // count: 3000 bytes gives 2, and 500 bytes gives 0, which is raised to 1.
                    int size = value.getSize() / 1024;
                    return size > 1 ? size : 1;
                }
            };
        }
        // Otherwise disk reads block until initDiskCache or resume runs.
        if (params.initOnCreate)
            initDiskCache();
    }

    /**
     * 初始化硬盘缓存
     */
    public void initDiskCache() {
        // Set up disk cache
        synchronized (lock) {
            // Reopens only when there is no cache or the old one was closed, so repeated calls
            // keep an open cache as it is.
            if (diskCache == null || diskCache.isClosed()) {
                File cacheDir = params.diskCacheDir;
                if (params.diskCacheEnabled && cacheDir != null) {
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    // Opens only when free space exceeds the full configured size; otherwise
                    // diskCache stays null and every read misses.
                    if (getUsableSpace(cacheDir) > params.diskCacheSize) {
                        try {
                            // App version 1 and one value per entry, which is why reads use stream
                            // index 0.
                            diskCache = DiskLruCache.open(cacheDir, 1, 1, params.diskCacheSize);
                            Log.d(TAG, "Disk cache initialized");
                        } catch (final IOException e) {
                            // Clearing the directory makes later initDiskCache calls skip opening
                            // altogether.
                            params.diskCacheDir = null;
                            Log.e(TAG, "initDiskCache - " + e);
                        }
                    }
                }
            }
            // Reached whether or not the open succeeded, so readers waiting in
            // getInputStreamFromDiskCache wake up.
            diskCacheInitializing = false;
            lock.notifyAll();
        }
    }

    /**
     * 添加到内存缓存中
     *
     * @param data
     * @param value
     */
    public void addToMemoryCache(String data, Resource<?> value) {
        // Null keys or values are dropped here because LruCache.put rejects nulls with an
        // exception.
        if (data == null || value == null)
            return;
        // Add to memory cache
        if (memoryCache != null) {
            // The reference is taken before put so it is held for as long as the entry is cached;
            // nothing is acquired when memory caching is off.
            value.acquire(1);
            memoryCache.put(data, value);
        }
    }

    /**
     * 获取文内存缓存
     *
     * @param data
     * @return
     */
    public Resource<?> getFromMemoryCache(String data) {
        Resource<?> memValue = null;
        if (memoryCache != null) {
            // A hit also marks the entry as most recently used.
            memValue = memoryCache.get(data);
        }

        if (memValue != null) {
            Log.d(TAG, "Memory cache hit");
        }
        return memValue;
    }

    /**
     * 获取输入流
     *
     * @param data
     * @return
     */
    public InputStream getInputStreamFromDiskCache(String data) {
        InputStream inputStream = null;
        // Hashed outside the lock because hashing touches no shared state.
        final String key = hashKeyForDisk(data);
        synchronized (lock) {
            // The loop guards against spurious wakeups; an interrupt is swallowed and the wait
            // simply resumes.
            while (diskCacheInitializing) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
            if (diskCache != null) {
                try {
                    DiskLruCache.Snapshot snapshot = diskCache.get(key);
                    if (snapshot != null) {
                        Log.d(TAG, "Disk cache hit");
                        // Stream 0 is the single value of each entry, and the caller keeps reading
                        // it after the lock is released.
                        inputStream = snapshot.getInputStream(0);
                    }
                } catch (final IOException e) {
                    Log.e(TAG, "getInputStreamFromDiskCache - " + e);
                }
            }
        }
        return inputStream;
    }

    /**
     * 清除所有缓存
     */
    public void clearCache() {
        if (memoryCache != null) {
            // Each evicted entry releases its reference through entryRemoved.
            memoryCache.evictAll();
            Log.d(TAG, "Memory cache cleared");
        }

        synchronized (lock) {
            if (diskCache != null && !diskCache.isClosed()) {
                // Blocks readers while the directory is deleted and reopened; initDiskCache clears
                // the flag again and notifies them.
                diskCacheInitializing = true;
                try {
                    // DiskLruCache.delete closes the cache and removes everything stored in its
                    // directory.
                    diskCache.delete();
                    Log.d(TAG, "Disk cache cleared");
                } catch (final IOException e) {
                    Log.e(TAG, "clearCache - " + e);
                }
                // Nulling the field forces initDiskCache to open a fresh cache, recreating the
                // directory through mkdirs.
                diskCache = null;
                initDiskCache();
            }
        }
    }

    /**
     * 刷新缓存
     */
    public void flush() {
        synchronized (lock) {
            if (diskCache != null) {
                try {
                    // Forces pending journal writes out to the file system.
                    diskCache.flush();
                    Log.d(TAG, "Disk cache flushed");
                } catch (final IOException e) {
                    Log.e(TAG, "flush - " + e);
                }
            }
        }
    }

    /**
     * 关闭缓存
     */
    public void close() {
        synchronized (lock) {
            if (diskCache != null) {
                try {
                    // A cache that is already closed stays referenced; initDiskCache still reopens
                    // it because isClosed is true.
                    if (!diskCache.isClosed()) {
                        diskCache.close();
                        diskCache = null;
                        Log.d(TAG, "Disk cache closed");
                    }
                } catch (final IOException e) {
                    Log.e(TAG, "close - " + e);
                }
            }
        }
    }

    /**
     * Disk reads wait, as they do for initDiskCache, until resume.
     */
    public void pause() {
        synchronized (lock) {
            // No notify is needed here, since waiting readers only need waking when the flag turns
            // false in resume.
            diskCacheInitializing = true;
        }
    }

    public void resume() {
        synchronized (lock) {
            diskCacheInitializing = false;
            lock.notifyAll();
        }
    }

    /**
     * 得到磁盘的缓存地址
     *
     * @param context 上下文对象
     * @param path    缓存路径
     * @return
     */
    public static File getDiskCacheDir(final Context context, String path) {
        // Fall back to the internal cache dir when external storage is not mounted and removable
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && isExternalStorageRemovable()) {
            File cacheDir = context.getCacheDir();
            if (cacheDir == null) {
                // 一但没有可用的存储, 抛出异常
                throw new CacheDirException();
            }
            // The caller's path is discarded in favour of the internal cache directory itself.
            path = cacheDir.getPath();
        }
        // When external storage is mounted, or is not removable, the path is used exactly as
        // given.
        return new File(path);
    }

    /**
     * 一个散列方法，将更改键传递给唯一的用于磁盘缓存的密钥方法。
     */
    public static String hashKeyForDisk(final String key) {
        String cacheKey;
        try {
            // MD5 yields 16 bytes, so every key becomes 32 hex characters, which DiskLruCache
            // accepts as entry keys.
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset; a null key throws NullPointerException.
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (final NoSuchAlgorithmException e) {
            // The fallback is the decimal String.hashCode, which may be negative and can collide.
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(final byte[] bytes) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns the signed byte into 0 to 255; a byte of 10 gives "a", which is padded
            // to "0a".
            final String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Check whether the external storage is removable.
     *
     * @return true if it is removable, or if the platform cannot tell
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        if (SdkVersion.hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        // Before Gingerbread the platform cannot tell, so storage is treated as removable.
        return true;
    }

    /**
     * Get the usable space
     *
     * @param path
     * @return
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long getUsableSpace(File path) {
        if (SdkVersion.hasGingerbread()) {
            return path.getUsableSpace();
        }
        final StatFs stats = new StatFs(path.getPath());
        // Longs prevent int overflow: 4096-byte blocks times 1,000,000 free blocks is
        // 4,096,000,000, above Integer.MAX_VALUE.
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }

    /**
     * 使用一个内部类以封装所有的图片缓存参数. 直接传入这个对象,
     * 以使用构造函数的默认缓存参数
     */
    public static class ImageCacheParams {
        /**
         * memSize : 5M
         */
        public int memCacheSize = 1024 * 5;
        /**
         * diskSize : 100M
         */
        public int diskCacheSize = 1024 * 1024 * 100;
        /**
         * Read only when diskCacheEnabled is true; initDiskCache sets it to null after a failed
         * open.
         */
        public File diskCacheDir;
        public Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
        public int compressQuality = 70;
        public boolean memoryCacheEnabled = true;
        public boolean diskCacheEnabled = true;
        /**
         * When false, the constructor does not open the disk cache and reads block until
         * initDiskCache or resume runs.
         */
        public boolean initOnCreate = false;

        public ImageCacheParams() {
        }

        /**
         * Replaces memCacheSize, so it must run before the instance is built, since init reads the
         * value only once.
         */
        public void setMemCachePercent(float percent) {
            // 取 Application 最大内存的 percent 比例作为缓存大小 (KB)
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
            Log.d("devlog", "memSize = " + memCacheSize);
        }
    }
}
