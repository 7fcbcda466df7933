/*
 * Fixed description of one image load, built by RequestCreator.into. Besides filling its own final
 * fields, the constructor copies the callback, placeholders, memory-cache switch and decode option
 * into the matching RequestInfo fields. It also reads the decode config from ImageLoader at
 * construction time, so a later setup call does not change requests that already exist.
 */
package com.taltevel.common.imagecache;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taltevel.common.imagecache.display.ScaleOptions.ScaleType;
import com.taltevel.common.imagecache.transform.Transformer;

import java.util.Map;

/**
 * The request defines the behavior of fetching resources.
 */
public class Request extends RequestInfo {
    @NonNull
    public final StateListener callback;
    @Nullable
    public final ProgressListener listener;
    @Nullable
    public final Transformer transformer;
    public final boolean memoryCacheEnabled;
    public final Releasable diskStrategy;
    /**
     * When non-empty, downloadBitmap also uses it as the expected MD5 of the downloaded body.
     */
    public final String cacheKey;
    @Nullable
    public final Map<CacheError, Drawable> drawables;
    public final boolean fadeIn;
    public final ScaleType scaleType;
    @NonNull
    public final PointF focusPoint;
    /**
     * Honoured only when a custom disk cache exists; otherwise the main cache is used.
     */
    public final boolean useCustomDiskCache;
    public final boolean flagP;
    public final boolean waitForSize;
    public final boolean flagR;
    /**
     * When true, fetchStream bypasses both disk caches and downloads into memory.
     */
    public final boolean skipDiskCache;
    @Nullable
    public final Transformation decodeOption;
    public final boolean flagU;
    public final Class<?> tagClass;
    public final boolean flagW;
    public final boolean flagX;
    /**
     * Values of zero or below make openConnection use the configured timeouts.
     */
    public final int connectTimeout;
    public final int readTimeout;
    /**
     * A value of zero or below lets RequestSizes use the target's measured size instead.
     */
    public final int width;
    public final int height;

    public Request(@Nullable String url, @NonNull StateListener callback, ProgressListener listeners, @Nullable
    Transformer transformer, Releasable diskStrategy, String cacheKey, Drawable placeholder,
                   @Nullable Map<CacheError, Drawable> drawables, boolean memoryCacheEnabled, int reqWidth, int
                       reqHeight, boolean fadeIn, ScaleType scaleType, @NonNull PointF focusPoint, boolean useCustomDiskCache,
                   boolean flagP, boolean waitForSize, boolean flagR, boolean skipDiskCache, Transformation decodeOption, boolean
                       flagU, Class<?> tagClass, boolean flagW, boolean flagX, int connectTimeout, int readTimeout) {
        this.url = url;
        this.callback = callback;
        this.listener = listeners;
        this.transformer = transformer;
        this.diskStrategy = diskStrategy;
        this.cacheKey = cacheKey;
        // The placeholder goes only into the inherited field.
        this.placeholder = placeholder;
        this.drawables = drawables;
        this.memoryCacheEnabled = memoryCacheEnabled;
        this.width = reqWidth;
        this.height = reqHeight;
        this.fadeIn = fadeIn;
        this.scaleType = scaleType;
        this.focusPoint = focusPoint;
        this.useCustomDiskCache = useCustomDiskCache;
        this.flagP = flagP;
        this.waitForSize = waitForSize;
        this.flagR = flagR;
        this.skipDiskCache = skipDiskCache;
        this.decodeOption = decodeOption;
        this.flagU = flagU;
        this.tagClass = tagClass;
        this.flagW = flagW;
        this.flagX = flagX;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        // These are mirrored into the base fields under their RequestInfo names, so both names
        // refer to the same objects.
        this.stateListener = callback;
        this.placeholders = drawables;
        this.cacheEnabled = memoryCacheEnabled;
        this.transformation = decodeOption;
        // Snapshot of the static set by ImageLoader.setup; ARGB_8888 if setup never ran.
        this.decodeConfig = ImageLoader.getBitmapConfig();
    }
}
