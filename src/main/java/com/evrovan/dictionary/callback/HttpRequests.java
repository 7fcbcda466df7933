package com.evrovan.dictionary.callback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends requests on the shared client; each request carries a tag by which it can be cancelled.
 * A cancelled call reaches no listener.
 */
public class HttpRequests {

    public static void post(String url, String body, MediaType mediaType, Map<String, String> headers,
                            String tag, Callback callback) {
        // The tag is the string that cancelRequests compares against.
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(mediaType, body)).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header replaces any earlier value of that name; a null map sends no extra
                // headers.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        OkHttpManager.client.newCall(builder.build()).enqueue(callback);
    }

    public static void get(String url, String tag, Callback callback) {
        OkHttpManager.client.newCall(new Request.Builder().url(url).tag(tag).build()).enqueue(callback);
    }

    /**
     * Cancels every queued or running call with this tag.
     */
    public static void cancelRequests(String tag) {
        // A null tag cancels nothing, so calls sent without a tag cannot be dropped here.
        if (tag == null) {
            return;
        }
        // Both lists are scanned, so a call is cancelled whether it is still waiting or already
        // running.
        for (Call call : OkHttpManager.client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : OkHttpManager.client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static void cancel(String tag) {
        cancelRequests(tag);
    }
}
