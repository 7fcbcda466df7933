package com.taltevel.common.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.taltevel.common.imagecache.cache.BitmapPool;
import com.taltevel.common.imagecache.cache.LruBitmapPool;
import com.taltevel.common.imagecache.cache.LruMemoryCache;
import com.taltevel.common.imagecache.cache.MemoryCache;
import com.taltevel.common.imagecache.cache.NoOpMemoryCache;
import com.taltevel.common.imagecache.target.RecyclingImageView;
import com.taltevel.common.imagecache.target.Target;
import com.taltevel.common.imagecache.target.ViewTarget;
import com.taltevel.common.util.SdkVersion;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Entry point for configuring the image loader and starting image requests.
 */
public class ImageLoader3 {

    public enum MemoryPolicy {
        TRUE, FALSE, IGNORE
    }

    public static void setup(Context context, ImageFetcherConfig config) {
        // Validation runs first, so an invalid config throws before any loader or cache is
        // created.
        validateConfig(config);
        ImageLoader.initialize(context, config);
        // These are stored even when initialize returned a no-op loader.
        memoryPolicy = config.getMemoryPolicy();
        bitmapConfig = config.getBitmapConfig();
    }

    private static void validateConfig(ImageFetcherConfig config) {
        if (TextUtils.isEmpty(config.getMainPath())) {
            throw new IllegalArgumentException("You must set mainPath at least");
        }
        // Only negative sizes are rejected. Zero passes.
        if (config.getMainMaxSize() < 0 || config.getSecondMaxSize() < 0) {
            throw new IllegalArgumentException("maxsize must upper than zero");
        }
        // secondPath may be null, in which case equals returns false and the check passes.
        if (config.getMainPath().equals(config.getSecondPath())) {
            throw new IllegalArgumentException("main path cannot equal second path");
        }
    }

    private static MemoryPolicy memoryPolicy = MemoryPolicy.FALSE;

    private static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public static MemoryPolicy getMemoryPolicy() {
        return memoryPolicy;
    }

    public static Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public static RequestCreator load(String url) {
        return new RequestCreator(url);
    }

    /**
     * Keyed weakly by view, so a view that is garbage collected drops its pending request.
     */
    static Map<View, PendingImageRequestCreator> pendingRequests = new WeakHashMap<>();

    public static void clearImage(RecyclingImageView imageView) {
        cancelPendingRequest(imageView);
        ImageLoader.getInstance().cancel(imageView);
    }

    public static void clearTarget(Target target) {
        cancelPendingRequest(target.getView());
        ImageLoader.getInstance().cancel(target);
    }

    static void enqueuePending(RequestCreator request, ViewTarget target, StateListener callback) {
        // Cancelling the old entry before put makes sure its cancel() runs, leaving one pending
        // request per view.
        if (pendingRequests.containsKey(target.getView())) {
            cancelPendingRequest(target.getView());
        }
        pendingRequests.put(target.getView(), new PendingImageRequestCreator(request, target, callback));
    }

    static boolean cancelPendingRequest(View view) {
        PendingImageRequestCreator toRemove = pendingRequests.remove(view);
        if (toRemove != null) {
            toRemove.cancel();
            return true;
        }
        return false;
    }

    public static final MemoryCache memoryCache =
        SdkVersion.supportsMemoryCache() ? new LruMemoryCache(Math.round(0.075F * Runtime.getRuntime().maxMemory())) : new NoOpMemoryCache();
    /**
     * 8 * 1024 * 1024 = 8,388,608.
     */
    public static final BitmapPool bitmapPool = new LruBitmapPool(8 * 1024 * 1024);

}
