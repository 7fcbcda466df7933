package com.evrovan.dictionary.callback;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * A listener that records what it hears and whether on the main thread; await runs the paused main
 * looper until something arrives or the time is up.
 */
class Heard<T> implements ResponseListener<T> {
    T data;
    int code;
    int calls;
    boolean onMainThread;

    @Override
    public void onSuccess(T data) {
        this.data = data;
        heard();
    }

    @Override
    public void onError(int code, String msg) {
        this.code = code;
        heard();
    }

    private void heard() {
        calls++;
        // Records the thread of the latest callback; tests assert delivery lands on the main
        // looper.
        onMainThread = Looper.myLooper() == Looper.getMainLooper();
    }

    Heard<T> await(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Idles before sleeping so already posted results arrive at once; on timeout it returns
        // with calls still 0.
        while (calls == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return this;
    }

    Heard<T> await() throws InterruptedException {
        return await(10000);
    }
}
