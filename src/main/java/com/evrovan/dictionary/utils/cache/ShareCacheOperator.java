package com.evrovan.dictionary.utils.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.util.LruCache;
import android.view.View;

/**
 * Keeps snapshots of views for sharing, a few in memory, keyed by the shown item's picture url.
 */
public class ShareCacheOperator {

    public interface ShareCacheListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onLoadFailed();
    }

    private static ShareCacheOperator instance;
    /**
     * sizeOf is not overridden, so the limit counts entries: four bitmaps, with the least recently
     * used dropped first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(4);

    public static synchronized ShareCacheOperator getInstance() {
        if (instance == null) {
            instance = new ShareCacheOperator();
        }
        return instance;
    }

    public boolean isCached(String key) {
        // get counts as a use, so checking a key moves it to the front.
        return key != null && cache.get(key) != null;
    }

    /**
     * Draws the view as it is laid out now and keeps the picture under the key.
     */
    public void cacheViewBitmap(View view, String key) {
        // A view that is not laid out has zero size. Then nothing is cached and a later load
        // fails.
        if (key == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A bitmap already under the same key is replaced.
        cache.put(key, bitmap);
    }

    public void loadBitmap(String key, ShareCacheListener listener) {
        Bitmap bitmap = key == null ? null : cache.get(key);
        if (bitmap != null) {
            // Called at once, on the caller's thread.
            listener.onBitmapLoaded(bitmap);
        } else {
            listener.onLoadFailed();
        }
    }
}
