/*
 * A final RequestOptions subclass whose overridden option setters forward to typed apply methods
 * returning GlideRequestOptions, so chains keep the subclass type. Each apply method calls the
 * superclass setter and casts its result. That works because the superclass setters return this
 * object or, for clone, an object of the same runtime class. GlideRequestManager relies on this
 * type when it stores default options.
 */
package com.evrovan.dictionary.utils.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions {
    @Override
    public RequestOptions clone() {
        // The casts assume the superclass returns this same subclass type; a ClassCastException
        // would follow otherwise. Returns copy() so clone() yields a GlideRequestOptions rather
        // than the base type.
        return copy();
    }

    @Override
    public RequestOptions sizeMultiplier(float multiplier) {
        return applySizeMultiplier(multiplier);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        // resourceId is an Android drawable resource shown while the load is in progress.
        return applyPlaceholder(resourceId);
    }

    @Override
    public RequestOptions override(int width, int height) {
        // Fixes the target size in pixels, e.g. override(100, 50) requests a 100 by 50 image
        // whatever the view size.
        return applyOverrideSize(width, height);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return applyDownsample(strategy);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        // The raw override passes through to applyOption, whose generic signature ties the value
        // type to the option type.
        return applyOption(option, value);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        // The raw Transformation is forwarded to applyTransform, which takes it as a
        // Transformation<Bitmap>.
        return applyTransform(transformation);
    }

    @Override
    public RequestOptions apply(RequestOptions options) {
        // Merges the other options into this one; values set in options take precedence over
        // values already here.
        return applyOptions(options);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return applyPriority(priority);
    }

    @Override
    public RequestOptions transform(Class resourceClass, Transformation transformation) {
        // Applies the transformation only to resources of resourceClass.
        return applyTypedTransform(resourceClass, transformation);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        // True makes loads bypass Glide's memory cache.
        return applySkipMemoryCache(skip);
    }

    @Override
    public RequestOptions error(int resourceId) {
        return applyError(resourceId);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // Controls which resources Glide reads from and writes to its disk cache, the one sized in
        // SvgGlideModule.
        return applyDiskCacheStrategy(strategy);
    }

    @Override
    public RequestOptions signature(Key key) {
        // A different signature key makes Glide treat cached results for the same model as stale.
        return applySignature(key);
    }

    @Override
    public RequestOptions optionalTransform(Transformation transformation) {
        // Unlike transform, resource types the transformation cannot handle are left unchanged
        // instead of causing an error.
        return applyOptionalTransform(transformation);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        // Restricts decoding to resources of resourceClass.
        return applyDecodeClass(resourceClass);
    }

    @Override
    public RequestOptions centerCrop() {
        // centerCrop, centerInside, circleCrop and fitCenter each set a Bitmap scaling or cropping
        // transformation.
        return applyCenterCrop();
    }

    @Override
    public RequestOptions centerInside() {
        return applyCenterInside();
    }

    @Override
    public RequestOptions circleCrop() {
        return applyCircleCrop();
    }

    @Override
    public RequestOptions fitCenter() {
        return applyFitCenter();
    }

    @Override
    public RequestOptions dontAnimate() {
        // Turns off the transition animation when the image is shown.
        return applyDontAnimate();
    }

    public GlideRequestOptions applySizeMultiplier(float multiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(multiplier);
    }

    public GlideRequestOptions applyDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    public GlideRequestOptions applyPriority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    public GlideRequestOptions applyPlaceholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    public GlideRequestOptions applyError(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    public GlideRequestOptions applySkipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    public GlideRequestOptions applyOverrideSize(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    public GlideRequestOptions applySignature(Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    public GlideRequestOptions copy() {
        return (GlideRequestOptions) super.clone();
    }

    public <T> GlideRequestOptions applyOption(Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    public GlideRequestOptions applyDecodeClass(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    public GlideRequestOptions applyDownsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    public GlideRequestOptions applyCenterCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    public GlideRequestOptions applyCenterInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    public GlideRequestOptions applyCircleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    public GlideRequestOptions applyTransform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    public GlideRequestOptions applyOptionalTransform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    public <T> GlideRequestOptions applyTypedTransform(Class<T> resourceClass, Transformation<T> transformation) {
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    /**
     * Used by GlideRequestManager.setRequestOptions to turn plain RequestOptions into this type.
     */
    public GlideRequestOptions applyOptions(RequestOptions options) {
        return (GlideRequestOptions) super.apply(options);
    }

    public GlideRequestOptions applyFitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    public GlideRequestOptions applyDontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }
}
