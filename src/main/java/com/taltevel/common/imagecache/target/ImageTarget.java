/*
 * Extends SizeTarget with what a target carries per load: the bound request and the running
 * LoadTask, which clearTask drops. It also has callbacks for the finished resource and for showing
 * a placeholder drawable.
 */
package com.taltevel.common.imagecache.target;

import android.graphics.drawable.Drawable;

import com.taltevel.common.imagecache.BaseImageLoader;
import com.taltevel.common.imagecache.DataSource;
import com.taltevel.common.imagecache.RequestInfo;
import com.taltevel.common.imagecache.resource.Resource;

/**
 * Receives the result of a load and keeps the request and task bound to it. Called on the main
 * thread.
 */
public interface ImageTarget extends SizeTarget {
    void setRequestInfo(RequestInfo request);

    RequestInfo getRequestInfo();

    BaseImageLoader.LoadTask getTask();

    void setTask(BaseImageLoader.LoadTask task);

    void clearTask();

    void onResourceReady(Resource<?> resource, DataSource source);

    void setPlaceholder(Drawable placeholder);
}
