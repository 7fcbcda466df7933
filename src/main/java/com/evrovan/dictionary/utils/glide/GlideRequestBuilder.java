package com.evrovan.dictionary.utils.glide;

import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.m;

/**
 * Overrides route to typed apply methods so chained calls keep the builder's TranscodeType.
 */
public class GlideRequestBuilder<TranscodeType> extends k<TranscodeType> {
    @Override
    public k a(com.bumptech.glide.e.c requestListener) {
        return applyRequestListener(requestListener);
    }

    @Override
    public k a(com.bumptech.glide.e.d options) {
        return applyOptions(options);
    }

    @Override
    public k a(m transformation) {
        return applyTransformation(transformation);
    }

    @Override
    public k a(Object o) {
        // The Object and String overloads both forward to super.a, which resolves to the matching
        // overload.
        return applyObject(o);
    }

    @Override
    public k a(String s) {
        return applyString(s);
    }

    @Override
    public k b() {
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns a GlideRequestBuilder copy rather than the base type.
        return copy();
    }

    /**
     * Package-private; instances come from GlideRequestManager.
     */
    GlideRequestBuilder(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    /**
     * Each cast assumes super returns this same builder subclass.
     */
    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.e.d options) {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> applyTransformation(m<?, ? super TranscodeType> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> applyRequestListener(com.bumptech.glide.e.c<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> applyObject(Object o) {
        return (GlideRequestBuilder<TranscodeType>) super.a(o);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> applyString(String s) {
        return (GlideRequestBuilder<TranscodeType>) super.a(s);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }
}
