/*
 * Turns the Android main thread into an RxJava Scheduler by posting each submitted runnable to a
 * Handler on the main Looper.
 */
package com.evrovan.dictionary.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class MainThreadExecutor implements Executor{
    private static MainThreadExecutor instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Scheduler scheduler;
    private MainThreadExecutor() {
        scheduler = Schedulers.from(this);
    }

    /**
     * Creates the single instance lazily, and synchronization keeps two concurrent first calls
     * from building two schedulers.
     */
    public static synchronized Scheduler getScheduler(){
        if(instance == null){
            instance = new MainThreadExecutor();
        }
        return instance.scheduler;
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        handler.post(runnable);
    }

}
