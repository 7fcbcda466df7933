/*
 * A Glide RequestBuilder subclass whose builder methods return GlideRequestBuilder, so chained
 * calls keep the subclass type. Each overridden base method forwards to a typed apply method. That
 * method calls the superclass version and casts the result. The cast relies on the superclass
 * returning this builder, or a copy of the same runtime class.
 */
package com.evrovan.dictionary.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    @Override
    public RequestBuilder listener(RequestListener requestListener) {
        // The raw-typed override hands the listener to applyRequestListener, which takes it as a
        // RequestListener of the transcode type.
        return applyRequestListener(requestListener);
    }

    @Override
    public RequestBuilder apply(RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public RequestBuilder transition(TransitionOptions transformation) {
        return applyTransformation(transformation);
    }

    @Override
    public RequestBuilder load(Object o) {
        // The Object and String overloads both forward to super.load, which resolves to the
        // matching overload.
        return applyObject(o);
    }

    @Override
    public RequestBuilder load(String s) {
        return applyString(s);
    }

    /**
     * Returning copy() makes clone() yield the subclass type rather than the base builder.
     */
    @Override
    public RequestBuilder clone() {
        return copy();
    }

    /**
     * Package-private; GlideRequestManager.asType creates builders through it.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> applyOptions(RequestOptions options) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> applyTransformation(TransitionOptions<?, ? super TranscodeType> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(transformation);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> applyRequestListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> applyObject(Object o) {
        return (GlideRequestBuilder<TranscodeType>) super.load(o);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> applyString(String s) {
        return (GlideRequestBuilder<TranscodeType>) super.load(s);
    }

    @SuppressWarnings("unchecked")
    public GlideRequestBuilder<TranscodeType> copy() {
        // super.clone produces an object of the runtime class, which is why this cast holds.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
