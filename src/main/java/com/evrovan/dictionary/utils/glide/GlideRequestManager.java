package com.evrovan.dictionary.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.manager.h;

/**
 * The typed methods below return GlideRequestBuilder so that request chains keep the app's own
 * builder type.
 */
public class GlideRequestManager extends l {
    @Override
    public k a(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public k a(Object model) {
        return loadModel(model);
    }

    @Override
    public k g() {
        return asBitmap();
    }

    @Override
    public k h() {
        return asDrawable();
    }

    public GlideRequestManager(e_2 glide, h lifecycle,
                               com.bumptech.glide.manager.l treeNode) {
        super(glide, lifecycle, treeNode);
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> asType(
            Class<ResourceType> resourceClass) {
        // The a field is handed to the builder as its e_2 instance.
        return new GlideRequestBuilder<>(a, this, resourceClass);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.g();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.h();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<Drawable> loadModel(Object model) {
        return (GlideRequestBuilder<Drawable>) super.a(model);
    }

    @Override
    protected void a(@NonNull com.bumptech.glide.e.d defaultOptions) {
        // Non-app option objects are wrapped so the stored defaults are always
        // GlideRequestOptions.
        if (defaultOptions instanceof GlideRequestOptions) {
            // Already the app's own options type, apply directly.
            super.a(defaultOptions);
        } else {
            // Wrap other options in the app's own options type.
            super.a(new GlideRequestOptions().applyOptions(defaultOptions));
        }
    }
}
