/*
 * A Glide RequestManager subclass whose as, asBitmap, asDrawable and load calls hand out
 * GlideRequestBuilder instances. asType builds the builder directly. asBitmap, asDrawable and load
 * go through the superclass, which routes into the overridden as(), so the casts to
 * GlideRequestBuilder hold. Default options set on the manager are turned into GlideRequestOptions
 * before they are stored.
 */
package com.evrovan.dictionary.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {
    @Override
    public RequestBuilder as(Class resourceClass) {
        // Overrides the base factory, so builders the superclass creates through as() are
        // GlideRequestBuilder instances.
        return asType(resourceClass);
    }

    @Override
    public RequestBuilder load(Object model) {
        return loadModel(model);
    }

    public GlideRequestManager(Glide glide, Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * The builder receives this manager and its context, so requests it builds are tied to this
     * manager's lifecycle.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(
            Class<ResourceType> resourceClass) {
        // The glide field is handed to the builder as its Glide instance.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<Drawable> loadModel(Object model) {
        // The superclass load goes through asDrawable, which ends in asType, so the result is a
        // GlideRequestBuilder<Drawable>.
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * applyOptions merges the given options into a fresh GlideRequestOptions, so in that branch
     * the caller's own object is not the one passed on.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions defaultOptions) {
        if (defaultOptions instanceof GlideRequestOptions) {
            // Already the app's own options type, apply directly.
            super.setRequestOptions(defaultOptions);
        } else {
            // Wrap other options in the app's own options type.
            super.setRequestOptions(new GlideRequestOptions().applyOptions(defaultOptions));
        }
    }
}
