/*
 * Base class for per-request timing. start records the time and URI; the finish methods compute
 * elapsed milliseconds and pass them to overridable hooks that do nothing by default.
 */
package com.taltevel.common.net.http;

import java.net.URI;

/**
 * 统计监控
 */
public abstract class RequestListener {
    private long startTime;
    private URI uri;

    public RequestListener() {
    }

    public void start(URI uri) {
        this.startTime = System.currentTimeMillis();
        this.uri = uri;
    }

    void finishSuccess() {
        long cost = System.currentTimeMillis() - startTime;
        onSuccess(uri, cost);
    }

    /**
     * MetricsInterceptor passes 0 as the code when no response arrived.
     */
    void finishFailure(int responseCode, Throwable e) {
        long cost = System.currentTimeMillis() - startTime;
        onFailure(uri, cost, responseCode, e);
    }

    public void onSuccess(URI uri, long cost) {

    }

    public void onFailure(URI uri, long cost, int responseCode, Throwable e) {

    }
}
