package com.evrovan.dictionary.utils.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.b.b.h;
import com.bumptech.glide.b.d.a.k;
import com.bumptech.glide.b.i;
import com.bumptech.glide.b.m;

/**
 * Each short-named override forwards to a readable apply method; the apply methods call super and
 * cast, so chained calls keep returning GlideRequestOptions.
 */
public final class GlideRequestOptions extends com.bumptech.glide.e.d {
    @Override
    public com.bumptech.glide.e.d a() {
        // The casts assume the superclass returns this same subclass type; a ClassCastException
        // would follow otherwise.
        return copy();
    }

    @Override
    public com.bumptech.glide.e.d a(float multiplier) {
        return applySizeMultiplier(multiplier);
    }

    @Override
    public com.bumptech.glide.e.d a(int resourceId) {
        return applyPlaceholder(resourceId);
    }

    @Override
    public com.bumptech.glide.e.d a(int width, int height) {
        return applyOverrideSize(width, height);
    }

    @Override
    public com.bumptech.glide.e.d a(k strategy) {
        return applyDownsample(strategy);
    }

    @Override
    public com.bumptech.glide.e.d a(i option, Object value) {
        // Raw types here mean the option and value types are not checked against each other.
        return applyOption(option, value);
    }

    @Override
    public com.bumptech.glide.e.d a(m transformation) {
        return applyTransform(transformation);
    }

    @Override
    public com.bumptech.glide.e.d a(com.bumptech.glide.e.d options) {
        return applyOptions(options);
    }

    @Override
    public com.bumptech.glide.e.d a(com.bumptech.glide.i priority) {
        return applyPriority(priority);
    }

    @Override
    public com.bumptech.glide.e.d a(Class resourceClass, m transformation) {
        return applyTypedTransform(resourceClass, transformation);
    }

    @Override
    public com.bumptech.glide.e.d a(boolean skip) {
        return applySkipMemoryCache(skip);
    }

    @Override
    public com.bumptech.glide.e.d b(int resourceId) {
        return applyError(resourceId);
    }

    @Override
    public com.bumptech.glide.e.d b(h strategy) {
        return applyDiskCacheStrategy(strategy);
    }

    @Override
    public com.bumptech.glide.e.d b(com.bumptech.glide.b.h key) {
        return applySignature(key);
    }

    @Override
    public com.bumptech.glide.e.d b(m transformation) {
        return applyOptionalTransform(transformation);
    }

    @Override
    public com.bumptech.glide.e.d b(Class resourceClass) {
        return applyDecodeClass(resourceClass);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns copy() so clone() yields a GlideRequestOptions rather than the base type.
        return copy();
    }

    @Override
    public com.bumptech.glide.e.d e() {
        return applyCenterCrop();
    }

    @Override
    public com.bumptech.glide.e.d f() {
        return applyCenterInside();
    }

    @Override
    public com.bumptech.glide.e.d g() {
        return applyCircleCrop();
    }

    @Override
    public com.bumptech.glide.e.d h() {
        return applyFitCenter();
    }

    @Override
    public com.bumptech.glide.e.d i() {
        return applyDontAnimate();
    }

    /**
     * Each apply method below delegates to the matching superclass method of the same signature
     * and only narrows the return type.
     */
    public GlideRequestOptions applySizeMultiplier(float multiplier) {
        return (GlideRequestOptions) super.a(multiplier);
    }

    public GlideRequestOptions applyDiskCacheStrategy(h strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    public GlideRequestOptions applyPriority(com.bumptech.glide.i priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    public GlideRequestOptions applyPlaceholder(int resourceId) {
        return (GlideRequestOptions) super.a(resourceId);
    }

    public GlideRequestOptions applyError(int resourceId) {
        return (GlideRequestOptions) super.b(resourceId);
    }

    public GlideRequestOptions applySkipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.a(skip);
    }

    public GlideRequestOptions applyOverrideSize(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    public GlideRequestOptions applySignature(com.bumptech.glide.b.h key) {
        return (GlideRequestOptions) super.b(key);
    }

    public GlideRequestOptions copy() {
        return (GlideRequestOptions) super.a();
    }

    /**
     * The generic T ties the option to its value type for callers of this method.
     */
    public <T> GlideRequestOptions applyOption(i<T> option, T value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    public GlideRequestOptions applyDecodeClass(Class<?> resourceClass) {
        return (GlideRequestOptions) super.b(resourceClass);
    }

    public GlideRequestOptions applyDownsample(k strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    public GlideRequestOptions applyCenterCrop() {
        return (GlideRequestOptions) super.e();
    }

    public GlideRequestOptions applyCenterInside() {
        return (GlideRequestOptions) super.f();
    }

    public GlideRequestOptions applyCircleCrop() {
        return (GlideRequestOptions) super.g();
    }

    /**
     * Limited to Bitmap transforms; use applyTypedTransform for other resource types.
     */
    public GlideRequestOptions applyTransform(m<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    public GlideRequestOptions applyOptionalTransform(m<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    public <T> GlideRequestOptions applyTypedTransform(Class<T> resourceClass, m<T> transformation) {
        return (GlideRequestOptions) super.a(resourceClass, transformation);
    }

    public GlideRequestOptions applyOptions(com.bumptech.glide.e.d options) {
        return (GlideRequestOptions) super.a(options);
    }

    public GlideRequestOptions applyFitCenter() {
        return (GlideRequestOptions) super.h();
    }

    public GlideRequestOptions applyDontAnimate() {
        return (GlideRequestOptions) super.i();
    }
}
