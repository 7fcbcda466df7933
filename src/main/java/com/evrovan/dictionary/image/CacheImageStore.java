/*
 * Singleton that writes a bitmap as a JPEG under camera/translation in the app cache directory and
 * returns the path it built.
 */
package com.evrovan.dictionary.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrovan.dictionary.utils.BitmapUtils;
import com.evrovan.dictionary.utils.DisplayUtils;

import java.io.File;

public class CacheImageStore implements ImageStore {

    private static String CACHE_DIR_NAME = "camera" + File.separator + "translation";
    /**
     * 10 * 1024 * 1024 = 10485760 bytes; the expiry below is 600000 ms, which is ten minutes.
     */
    private static int MAX_CACHE_SIZE = 1024 * 1024 * 10;
    private static int CACHE_EXPIRE_MS = 1000 * 60 * 10;
    private static CacheImageStore instance = new CacheImageStore();

    private CacheImageStore() {
    }

    public static CacheImageStore getInstance() {
        return instance;
    }

    private String buildCachePath(Context context) {
        // The file name joins the current millis, the device id and .jpeg, so on one device the
        // names differ only by time.
        return context.getCacheDir().getAbsolutePath() + File.separator +
                CACHE_DIR_NAME + File.separator + System.currentTimeMillis() +
                DisplayUtils.getDeviceId() + ".jpeg";
    }

    @Override
    public String save(Context context, Bitmap bitmap, int q) {
        String path = buildCachePath(context);
        BitmapUtils.saveBitmap(bitmap, path, q);
        return path;
    }
}
