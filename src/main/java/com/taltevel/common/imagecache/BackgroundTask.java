package com.taltevel.common.imagecache;

import android.os.AsyncTask;

/**
 * Runs doInBackground off the main thread; tasks run one after another.
 */
public abstract class BackgroundTask {
    protected abstract Object doInBackground(Object[] params);

    public void execute(final Object... params) {
        // The shared serial executor runs these one at a time, queued with every other serial
        // AsyncTask in the process; the result is dropped.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground(params);
            }
        });
    }
}
