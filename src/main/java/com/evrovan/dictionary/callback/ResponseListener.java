package com.evrovan.dictionary.callback;

import android.support.annotation.NonNull;

/**
 * Result of a server call, delivered on the main thread.
 */
public interface ResponseListener<T> {

    /**
     * Never null: a null parse arrives as onError with -1.
     */
    void onSuccess(@NonNull T data);

    /**
     * code is the HTTP status, 0 on an I/O failure, -1 on a parse failure.
     */
    void onError(int code, String msg);
}
