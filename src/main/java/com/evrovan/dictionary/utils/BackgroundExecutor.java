package com.evrovan.dictionary.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short jobs off the main thread, one after the other.
 */
public class BackgroundExecutor {
    /**
     * One thread: jobs run in the order given, and a slow job delays all later ones.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
