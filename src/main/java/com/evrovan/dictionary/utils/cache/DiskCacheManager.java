/*
 * Keeps one shared manager that writes and reads objects through a DiskCache on a dedicated
 * background thread, and reports each outcome on the main thread. Writes and reads are posted to
 * ioHandler, so they run one at a time in the order they were posted. A read posted after a write
 * of the same key therefore sees that write. A HashMap in front of the disk store is touched only
 * from that background thread. It is filled after a successful disk write or a disk hit. Callers
 * reach the manager through getInstance or one of the init methods, which create it only once.
 */
package com.evrovan.dictionary.utils.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.utils.FileUtils;
import com.evrovan.dictionary.utils.MainThreadHandler;

import java.io.File;
import java.util.HashMap;

/**
 1.初始化DiskCacheManager
 2.put和get
 **/
public class DiskCacheManager {
    /**
     * Null until the first init or getInstance call.
     */
    private static DiskCacheManager instance;
    private final DiskCache diskCache;
    /**
     * Single-threaded queue backed by the HandlerThread started in the constructor; disk and
     * memoryCache access in this class runs through it.
     */
    private final Handler ioHandler;
    private final Handler callbackHandler;
    // 内存缓存，put和get时优先读写内存
    private final HashMap<String, Object> memoryCache = new HashMap<>();

    private DiskCacheManager(File rootDir, @Nullable DiskCache realDiskCache) {
        if (realDiskCache == null) {
            diskCache = new LruDiskCache(rootDir, "every_word");  //没有传入，直接new一个LruDiskCache
        } else {
            diskCache = realDiskCache;
        }
        callbackHandler = MainThreadHandler.getHandler();//回调默认在主线程
        HandlerThread managerThread = new HandlerThread("diskCache manager thread"); //新建一个子线程用于读写磁盘
        // The thread has to be running before getLooper can hand back its looper for the Handler
        // below.
        managerThread.start();
        ioHandler = new Handler(managerThread.getLooper());
    }

    /**
     * 使用默认目录初始化
     */
    public static void initDefault() {
        // Resolves to <storage dir>/dictCache, and the default LruDiskCache then adds the
        // every_word subdirectory, giving <storage dir>/dictCache/every_word.
        File path = new File(FileUtils.getStorageDir(MainApplication.getInstance()) + File.separator + "dictCache");
        init(path);
    }

    @UiThread
    public static void init(@NonNull File rootDir) {
        initWithCache(rootDir, null);
    }

    @UiThread
    public static void initWithCache(@NonNull File rootDir, @Nullable DiskCache labeledDiskCache) {
        // Only the first call takes effect; a later call with another directory or cache leaves
        // the existing instance unchanged.
        if (instance == null) {
            instance = new DiskCacheManager(rootDir, labeledDiskCache);
        }
    }

    /**
     * Falls back to the default directory when nothing has initialized the manager yet.
     */
    public static DiskCacheManager getInstance() {
        if (instance == null) {
            initDefault();
        }
        return instance;
    }

    public void put(@NonNull String key, Object value) {
        putWithCallback(key, value, null);
    }

    /**
     * A null value is dropped: nothing is written and saveCallback is never called. Otherwise the
     * write runs later on the io thread, so this returns before the data is stored.
     */
    public void putWithCallback(@NonNull String key, Object value, @Nullable ResponseListener<Object> saveCallback) {
        if (value != null) {
            ioHandler.post(new Runnable() {
                @Override
                public void run() {
                    writeToDisk(key, value, saveCallback);
                }
            });
        }
    }

    //写入磁盘缓存，成功后同步到内存
    private void writeToDisk(String key, Object value, @Nullable ResponseListener<Object> saveCallback) {
        // memoryCache is updated only when the disk store accepts the value; on failure any older
        // memory entry for the key stays as it was.
        final boolean success = diskCache.put(key, value);
        if (success) {
            memoryCache.put(key, value);
        }

        if (saveCallback != null) {
            callbackHandler.post(new Runnable() {//回调写在 callbackHandler 里
                @Override
                public void run() {
                    if (success) {
                        saveCallback.onSuccess(true);
                    } else {
                        // 22 is passed as the error code for both failed saves and failed reads.
                        saveCallback.onError(22, "saveData()");
                    }
                }
            });
        }
    }

    /**
     * The read is queued behind any pending writes on the io thread. If getCallback is null
     * nothing is reported, but a disk hit is still copied into memory.
     */
    public void getWithCallback(@NonNull String key, @Nullable ResponseListener<Object> getCallback) {
        ioHandler.post(new Runnable() {
            @Override
            public void run() {
                readData(key, getCallback);
            }
        });
    }


    //先读内存，再读磁盘
    private void readData(String key, @Nullable ResponseListener<Object> getCallback) {
        // Keys are used here as given, while LruDiskCache lowercases them, so "Word" and "word"
        // share one disk entry but get separate memory entries.
        Object memory = memoryCache.get(key);
        final Object object;
        if (memory != null) { //内存命中
            object = memory;
        } else {
            object = diskCache.get(key);
        }

        if (memory == null && object != null) {   // 内存未命中而磁盘命中时，写入内存
            memoryCache.put(key, object);
        }

        if (getCallback != null) {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (object != null) {
                        getCallback.onSuccess(object);
                    } else {
                        // With the default LruDiskCache, both a missing key and a failed disk read
                        // arrive here, since its get returns null for either.
                        getCallback.onError(22, "getData()");
                    }
                }
            });
        }
    }

}
