/*
 * Stores each object as a Java-serialized value in a DiskLruCache under rootDir/subDirName, capped
 * at 10 MB with one value per entry. Both put and get first call openCache, which reopens the
 * cache if it is missing or closed. They then lowercase the key before touching the cache. I/O and
 * deserialization failures are printed and reported as false or null. An IllegalStateException
 * from the library is rethrown with a message naming the operation.
 */
package com.evrovan.dictionary.utils.cache;

import android.os.Build;
import android.support.annotation.Nullable;

import com.evrovan.dictionary.utils.DisplayUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 DiskCache的实现类，基于磁盘缓存进行封装
 **/
public class LruDiskCache implements DiskCache {
    /**
     * Passed to DiskLruCache.open as the cache version; the library discards existing entries when
     * this number changes, so a new app version code starts with an empty cache.
     */
    private static final int appVersion = DisplayUtils.getAppVersionCode(); //缓存的版本号
    private final File rootDir;//缓存的根目录

    /**
     * Null when the last open attempt failed.
     */
    private DiskLruCache cache;
    private String subDirName = "";//子目录名，如 every_word

    public LruDiskCache(File dir, String subDir) {
        this.subDirName = subDir;
        this.rootDir = dir;
        openCache();
    }

    //打开磁盘缓存
    private boolean openCache() {
        boolean ready = true;
        if (cache == null || cache.isClosed()) { //每次put或get前都先尝试打开
            //缓存目录为 rootDir/subDirName
            File dir = new File(rootDir, subDirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            try {
                // Arguments: directory, version, one value slot per key (index 0 below), and a
                // maximum of 10 * 1024 * 1024 = 10,485,760 bytes, past which the library evicts
                // least recently used entries.
                cache = DiskLruCache.open(dir, appVersion, 1, 10 * 1024 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
                cache = null;
                ready = false;
            }
        }
        // True when the cache was already open or opened now; false only when open threw.
        return ready;
    }

    @Override
    public boolean put(String key, Object object) {
        // Any failed precondition (cache unavailable, null or empty key, null object) returns
        // false without touching the disk.
        if (!openCache() || cache == null || cache.isClosed() || key == null || key.length() == 0 || object == null) {
            return false;
        }
        boolean success = false;
        Object cloneObject = cloneValue(object); //浅拷贝
        if (cloneObject == null) {
            return false;
        }
        // Lowercased so keys that differ only in case share one entry, matching the lowercase key
        // format DiskLruCache expects.
        key = key.toLowerCase();
        DiskLruCache.Editor editor = null;
        ObjectOutputStream oos = null;
        try {
            editor = cache.edit(key);
            // edit returns null while another editor for the same key is still open, so an
            // overlapping write is reported as failure.
            if (editor == null) {
                return false;
            }
            OutputStream os = editor.newOutputStream(0); //写入第0个值
            oos = new ObjectOutputStream(os);
            // The value must be Serializable; otherwise writeObject throws
            // NotSerializableException, an IOException, and the edit is aborted in the catch
            // below.
            oos.writeObject(cloneObject);
            oos.close();
            // commit publishes the value; clearing editor afterwards keeps the catch block from
            // aborting an edit that is already committed.
            editor.commit(); //提交写入
            editor = null;

            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException | IllegalStateException abortError) {
                    abortError.printStackTrace();
                }
            }
        } catch (IllegalStateException e) {
            // Rethrown with the operation name; the finally block still closes the stream first.
            throw new IllegalStateException("DiskCache saveObject has IllegalStateException:" + e.getMessage());
        } finally {
            if (oos != null) {
                try {
                    // After a successful write the stream is already closed; on an exception this
                    // releases the stream left open.
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    /**
     * Android 7.0及以上，ArrayList先拷贝一份再序列化
     */
    private Object cloneValue(Object value) {
        //android7.0以后
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && value instanceof ArrayList) {
            // ArrayList.clone is shallow: the copy holds the same element objects, so only the
            // list structure is detached from the caller's list while it is serialized.
            value = ((ArrayList) value).clone();
        }
        return value;
    }

    @Override
    @Nullable
    public Object get(String key) {
        // An empty key or an unavailable cache gives null, the same result as a missing key.
        if (key == null || key.length() == 0 || !openCache() || cache == null) {
            return null;
        }
        Object object = null;
        key = key.toLowerCase();
        InputStream is = null;
        ObjectInputStream ois = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache.get(key);
            // Null means there is no readable entry for the key.
            if (snapshot == null) {
                return null;
            }
            is = snapshot.getInputStream(0);//读取第0个值
            ois = new ObjectInputStream(is);
            // The stored class must still be loadable and compatible; a ClassNotFoundException or
            // I/O error is printed and null is returned.
            object = ois.readObject();
            ois.close();
            snapshot.close();
            snapshot = null; //已关闭，finally中不再关闭
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            throw new IllegalStateException("DiskCache getObject has IllegalStateException:" + e.getMessage());
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached only when an exception occurred after the snapshot was opened.
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return object;
    }


}
