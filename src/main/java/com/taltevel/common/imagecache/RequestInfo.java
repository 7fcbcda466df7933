/*
 * Holds one request's options as public mutable fields. Caching and asynchronous loading are on by
 * default, and results are decoded to Bitmap. Placeholders, listeners, decode options and the
 * transformation start as null.
 */
package com.taltevel.common.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.util.Map;

/**
 * What BaseImageLoader needs to know about one request.
 */
public class RequestInfo {
    public String url;
    public StateListener stateListener;
    public Drawable placeholder;
    public Map<CacheError, Drawable> placeholders;
    public boolean cacheEnabled = true;
    public boolean asyncLoad = true;
    public ProgressListener startCallback;
    /**
     * The type the fetched data is decoded to.
     */
    public Class<?> resultClass = Bitmap.class;
    public BitmapFactory.Options decodeOptions;
    public Bitmap.Config decodeConfig;
    public Transformation transformation;
}
