/*
 * Lazily created singleton that saves through MediaImageSaver when external storage is mounted and
 * through CacheImageStore otherwise. If the media save throws, for example with the
 * NullPointerException that MediaImageSaver raises on an empty image path, the error is printed
 * and the save is retried in the cache. Either way, the caller gets a path from one store or the
 * other.
 */
package com.evrovan.dictionary.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.taltevel.common.util.FileUtils;
import com.evrovan.dictionary.utils.LogHelper;

public class CachingImageStore implements ImageStore {

    private static CachingImageStore instance = null;
    private final CacheImageStore cacheStore;
    private final MediaImageSaver mediaSaver;

    private CachingImageStore(CacheImageStore cache, MediaImageSaver media) {
        this.cacheStore = cache;
        this.mediaSaver = media;
    }

    public static synchronized CachingImageStore getInstance() {
        if (null == instance) {
            instance = new CachingImageStore(CacheImageStore.getInstance(), MediaImageSaver.getInstance());
        }
        return instance;
    }

    @Override
    public String save(Context context, Bitmap bitmap, int q) {
        String path;
        if (FileUtils.isExternalStorageMounted()) {
            try {
                path = mediaSaver.save(context, bitmap, q);
            } catch (Exception e) {
                e.printStackTrace();
                path = cacheStore.save(context, bitmap, q);
            }
        } else {
            path = cacheStore.save(context, bitmap, q);
        }
        // The chosen path is logged whichever store wrote it.
        LogHelper.logEvent("ImageRepository","path is : ",path,"");
        return path;
    }
}
