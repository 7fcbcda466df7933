package com.evrovan.dictionary.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the app's API calls and the handler that brings results to the main
 * thread.
 */
public class OkHttpManager {

    /**
     * Posting to this handler runs the work on the main thread, where the listeners expect to be
     * called.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The read timeout limits each read, not a whole call.
     */
    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
}
