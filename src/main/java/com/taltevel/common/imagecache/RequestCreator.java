/*
 * Fluent builder started by ImageLoader.load(url): its setters change fields and return this.
 * into(target) either parks the builder in ImageLoader's pending map until the view is measured,
 * or freezes the fields into a Request and passes it to the loader instance. The defaults are
 * memory cache on, FIT_XY scaling, a focus point of (0.5, 0.5), waiting for size, and timeouts of
 * -1 so the configured ones apply.
 */
package com.taltevel.common.imagecache;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.taltevel.common.imagecache.display.DisplayStyle;
import com.taltevel.common.imagecache.display.ScaleOptions.ScaleType;
import com.taltevel.common.imagecache.target.ViewTarget;
import com.taltevel.common.imagecache.transform.Transformer;

import java.util.Map;

public class RequestCreator {
    String url;
    String cacheKey;
    Drawable placeholderDrawable;
    Map<CacheError, Drawable> placeholders;
    boolean memoryCacheEnabled = true;
    int width;
    int height;
    boolean fadeIn = false;
    ScaleType scaleType = ScaleType.FIT_XY;
    PointF focusPoint = new PointF(0.5f, 0.5f);
    boolean useCustomDiskCache = false;
    boolean flagP = false;
    boolean waitForSize = true;
    boolean flagR = true;
    private boolean skipDiskCache;
    boolean flagW;
    boolean flagX;
    private boolean flagU = true;
    /**
     * A value of -1 makes openConnection use the configured timeout.
     */
    int connectTimeout = -1;
    int readTimeout = -1;
    Transformation decodeOption;
    ProgressListener listener;
    private Class<?> tagClass;
    Releasable diskStrategy;
    StateListener callback;
    Transformer transformer;

    public RequestCreator(@NonNull String url) {
        this.url = url;
    }

    public RequestCreator placeholder(@DrawableRes int resId) {
        try {
            // Needs the loader instance for its resources; any Exception or Error is swallowed and
            // the previous placeholder is kept.
            placeholderDrawable = ImageLoader.getInstance().resources.getDrawable(resId);
        } catch (Exception | Error e) {

        }
        return this;
    }

    public RequestCreator style(DisplayStyle style) {
        // Only the scale type is taken from the style.
        scaleType = style.scaleType;
        return this;
    }

    public RequestCreator transformer(Transformer transformer) {
        this.transformer = transformer;
        return this;
    }

    public RequestCreator disableWaitForSize() {
        waitForSize = false;
        return this;
    }

    public RequestCreator setFlagR(boolean flagR) {
        this.flagR = flagR;
        return this;
    }

    public RequestCreator setFlagWX(boolean width, boolean height) {
        this.flagW = width;
        this.flagX = height;
        return this;
    }

    public void into(@NonNull ViewTarget target) {
        into(target, null);
    }

    public void into(@NonNull ViewTarget target, StateListener callback) {
        // An earlier parked request for this view is dropped first, so only the newest builder
        // gets retried.
        ImageLoader.cancelPendingRequest(target.getView());
        // Example: with width and height left at 0, a 0×0 view parks the request, while a 200×100
        // view proceeds; the request still carries 0, and RequestSizes resolves the view size
        // later.
        if (waitForSize && (width == 0 || height == 0)) {
            int width = target.getWidth();
            int height = target.getHeight();
            if (width == 0 || height == 0) {
                // The view is not measured yet; retry once it has a size
                enqueueIfNeeded(target, callback);
                return;
            }
        }
        // Replaces any callback left from a previous into call.
        this.callback = callback;
        prepare();
        Request request = new Request(url, this.callback, listener, transformer, diskStrategy, cacheKey,
            placeholderDrawable, placeholders, memoryCacheEnabled, width, height, fadeIn, scaleType, focusPoint,
            useCustomDiskCache, flagP, waitForSize, flagR, skipDiskCache, decodeOption, flagU, tagClass,flagW,flagX,connectTimeout,readTimeout);
        ImageLoader.getInstance().load(target, request);
    }

    private void prepare() {
        // Keeps Request.callback, which is declared non-null, from ever being null.
        if (this.callback == null) {
            this.callback = new DefaultStateListener();
        }
    }

    private void enqueueIfNeeded(ViewTarget target, StateListener callback) {
        ImageLoader.enqueuePending(this, target, callback);
    }
}
