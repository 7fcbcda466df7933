/*
 * Keeps the request and load task in plain fields, so the loader can read them back from the view
 * later. Results and placeholders are shown through the standard ImageView setters, and nothing
 * here clears the image between loads.
 */
package com.taltevel.common.imagecache.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.taltevel.common.imagecache.BaseImageLoader;
import com.taltevel.common.imagecache.DataSource;
import com.taltevel.common.imagecache.RequestInfo;
import com.taltevel.common.imagecache.resource.Resource;

/**
 * An ImageView that is its own target: layouts declare it and ImageLoader loads into it.
 */
public class RecyclingImageView extends ImageView implements ViewTarget {
    /**
     * Set and read by the loader; this class never clears it, so it stays bound after a load
     * finishes.
     */
    private RequestInfo requestInfo;
    private BaseImageLoader.LoadTask task;

    /**
     * Only the two-argument constructor is provided, which is the one layout inflation calls.
     */
    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setRequestInfo(RequestInfo request) {
        requestInfo = request;
    }

    @Override
    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    @Override
    public BaseImageLoader.LoadTask getTask() {
        return task;
    }

    @Override
    public void setTask(BaseImageLoader.LoadTask task) {
        this.task = task;
    }

    @Override
    public void clearTask() {
        task = null;
    }

    @Override
    public void onResourceReady(Resource<?> resource, DataSource source) {
        // The cast is unconditional, so a resource whose content is not a Bitmap, such as one
        // requested with another resultClass, throws ClassCastException here.
        setImageBitmap((Bitmap) resource.get());
    }

    @Override
    public void setPlaceholder(Drawable placeholder) {
        setImageDrawable(placeholder);
    }
}
