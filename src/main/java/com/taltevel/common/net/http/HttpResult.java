/*
 * Bundles a converted body, the okhttp Response and any Throwable, deriving two flags once in the
 * constructor.
 */
package com.taltevel.common.net.http;

import okhttp3.Response;

public class HttpResult<T> implements Result<T> {

    boolean parsed;
    boolean successful;
    T body;
    Throwable throwable;
    Response response;

    public HttpResult(T body, Response response, Throwable throwable) {
        this.body = body;
        this.response = response;
        this.throwable = throwable;
        // True only for a non-null response with a 2xx status.
        this.successful = response != null && response.isSuccessful();
        // Example: a 200 response whose converter returned null gives successful=true but
        // parsed=false.
        this.parsed = successful && this.throwable == null && body != null;
    }

    @Override
    public T get() {
        return body;
    }

    @Override
    public String toString() {
        return "Response{" +
                "mBody=" + body +
                ", mThrowable=" + throwable +
                ", mIsNetworkSuccess=" + successful +
                ", mIsParseSuccess=" + parsed +
                ", mOkResp=" + response +
                '}';
    }
}
