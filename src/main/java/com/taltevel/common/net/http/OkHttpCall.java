/*
 * Runs one HttpRequest through okhttp, either blocking in executeSync or asynchronously in
 * enqueue. A 2xx body goes through the converter, and every outcome is wrapped in an HttpResult.
 * Both paths run HttpRequest.requestHook before createCall. Asynchronous results are posted to the
 * main thread and are dropped if the call was cancelled by then.
 */
package com.taltevel.common.net.http;

import android.os.Handler;
import android.os.Looper;

import com.taltevel.common.net.RequestException;
import com.taltevel.common.net.TaskException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.Util;

public class OkHttpCall<T> implements HttpCall<T> {

    private Converter<T> converter;
    private HttpRequest request;
    /**
     * Reassigned by each execute or enqueue; the posted runnables read this field when they run.
     */
    private Call call;

    @Override
    public Result execute() {
        return executeSync();
    }

    public OkHttpCall(HttpRequest request, Converter<T> converter) {
        this.request = request;
        this.converter = converter;
    }

    @Override
    public HttpCall<T> enqueue(final ResponseCallback<T> callback) {
        // Bound to the main looper, so callbacks always run on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            if (HttpRequest.requestHook != null) {
                HttpRequest.requestHook.run();
            }
            call = request.createCall();
        } catch (TaskException | RequestException e) {
            final Exception finalE = e;
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new HttpResult<T>(null, null, finalE));
                    }
                });
            }
            return this;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // okhttp reports a cancelled call with the message Canceled; such failures produce
                // no callback.
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                if (callback != null) {
                    deliverFailure(null, e, handler, callback);
                }
            }

            @Override
            public void onResponse(final okhttp3.Call call, final Response response) {
                if (callback != null) {
                    // Conversion runs on the okhttp thread; a non-2xx response skips it, leaving
                    // data null and successful false.
                    T data = null;
                    try {
                        if (response.isSuccessful()) {
                            data = converter.convert(response.body());
                        }
                        final T finalData = data;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked on the main thread at delivery time, so a cancel after
                                // the response arrives still suppresses the callback.
                                if (!OkHttpCall.this.call.isCanceled()) {
                                    callback.onResult(new HttpResult<T>(finalData, response, null));
                                }
                            }
                        });
                    } catch (final Exception e) {
                        deliverFailure(response, e, handler, callback);
                    } catch (AssertionError error) {
                        // Guard against an occasional unexpected error from okhttp.
                        if (!Util.isAndroidGetsocknameError(error)) {
                            throw error;
                        }
                        deliverFailure(response, new IOException(error), handler, callback);
                    }
                } else {
                    // With no callback, the body is closed so the connection is released.
                    closeBody(response);
                }
            }
        });
        return this;
    }

    /**
     * Like the success path, it rechecks cancellation on the main thread before calling back.
     */
    private void deliverFailure(final Response response, final Exception e, Handler handler, final ResponseCallback<T> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onResult(new HttpResult<T>(null, response, e));
                }
            }
        });
    }

    private void closeBody(Response response) {
        try {
            // Response 的 body 可能为 null
            response.body().close();
        } catch (Exception ignore) {
        }
    }

    /**
     * Runs on the caller's thread; unlike enqueue it neither checks cancellation nor treats
     * Canceled specially.
     */
    public HttpResult<T> executeSync() {
        Exception exception;
        try {
            if (HttpRequest.requestHook != null) {
                HttpRequest.requestHook.run();
            }
            call = request.createCall();
            Response response = call.execute();
            if (response.isSuccessful()) {
                try {
                    // A converter returning null still gives a result, with parsed false.
                    return new HttpResult<T>(converter.convert(response.body()), response, null);
                } catch (Exception e) {
                    // 如果 parse 抛出异常了,那么认为是数据解析错误，要把原因告诉调用方
                    return new HttpResult<T>(null, response, e);
                } catch (AssertionError error) {
                    // Guard against an occasional unexpected error from okhttp.
                    if (!Util.isAndroidGetsocknameError(error)) {
                        throw error;
                    }
                    return new HttpResult<T>(null, response, new IOException(error));
                }
            } else {
                return new HttpResult<T>(null, response, null);
            }
        } catch (TaskException e) {
            exception = e;
        } catch (IOException e) {
            exception = e;
        } catch (RequestException e) {
            exception = e;
        }
        // Reached for failures before any response, so the result has a null response.
        return new HttpResult<T>(null, null, exception);
    }

}
