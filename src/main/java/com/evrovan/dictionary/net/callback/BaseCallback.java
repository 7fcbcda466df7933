package com.evrovan.dictionary.net.callback;

import com.evrovan.dictionary.callback.OkHttpManager;
import com.evrovan.dictionary.callback.ResponseListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Parses the answer on the I/O thread, then calls the listener on the main thread: onSuccess with
 * the parsed object, or onError with the HTTP code on an HTTP error, 0 on an I/O failure and -1
 * when parsing gives null. Nothing is delivered once the call is cancelled.
 */
public abstract class BaseCallback implements Callback {

    /**
     * Raw type: if parseResponse returns a type the listener does not take, onSuccess fails with a
     * ClassCastException on the main thread.
     */
    private final ResponseListener listener;

    public BaseCallback(ResponseListener listener) {
        this.listener = listener;
    }

    protected abstract Object parseResponse(Response response);

    @Override
    public void onFailure(Call call, IOException e) {
        // The message may be null.
        deliverError(call, 0, e.getMessage());
    }

    @Override
    public void onResponse(final Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                // An error body is not parsed; only the status and reason reach the listener.
                deliverError(call, response.code(), response.message());
                return;
            }
            // Runs on OkHttp's thread before the finally closes the response, so the body must be
            // read within this call.
            final Object result = parseResponse(response);
            if (result == null) {
                deliverError(call, -1, "parse error");
                return;
            }
            OkHttpManager.mainHandler.post(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    // Cancellation is checked at delivery, not when posting, so a cancel before
                    // the runnable runs drops the result.
                    if (!call.isCanceled() && listener != null) {
                        listener.onSuccess(result);
                    }
                }
            });
        } finally {
            // Also runs after the early returns, so every response is released.
            response.close();
        }
    }

    private void deliverError(final Call call, final int code, final String msg) {
        OkHttpManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled() && listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }
}
