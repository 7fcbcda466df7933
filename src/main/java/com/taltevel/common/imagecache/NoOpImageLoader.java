/*
 * An ImageLoader whose overrides do nothing: load, init and cancel ignore their arguments and
 * getResources returns null, so a load through it produces no image and no callback from load
 * itself.
 */
package com.taltevel.common.imagecache;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.taltevel.common.imagecache.target.ImageTarget;

public class NoOpImageLoader extends ImageLoader {
    /**
     * Package-private, so only classes in this package can create one.
     */
    NoOpImageLoader(Context context) {
        super(context);
    }

    @Override
    public Resources getResources() {
        return null;
    }

    @Override
    public void load(@NonNull ImageTarget target, @NonNull RequestInfo request) {

    }

    @Override
    public void init(DiskCacheUtils.ImageCacheParams config) {

    }

    @Override
    public void cancel(ImageTarget target) {

    }
}
