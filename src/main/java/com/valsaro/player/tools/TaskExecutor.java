/*
 * Lazily creates one process-wide instance that holds a two-thread daemon pool for background work
 * and a main-looper Handler for posting work back. Pool work goes through execute, through the
 * named execute (which logs the name before running the task) or through submit (which returns a
 * Future). post and remove queue and cancel Runnables on the main thread. shutdown stops the
 * current pool, but the next pool request builds a new one, so shutdown is not final.
 */
package com.valsaro.player.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's background work (data loads, config fetch) on a small thread pool and posts
 * results back to the main thread.
 */
public class TaskExecutor {

    private static TaskExecutor instance;

    private ExecutorService executor;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    /**
     * A shut-down pool is replaced by a new one on the next task.
     */
    private synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "valsaro-task");
                    // Daemon threads do not keep the JVM alive, so queued pool work may never run
                    // if the process ends first.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }

    public void execute(Runnable task) {
        getExecutor().execute(task);
    }

    public void execute(final Runnable task, final String name) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Logger.debug("TaskExecutor", "run " + name);
                task.run();
            }
        });
    }

    public Future<?> submit(Runnable task) {
        return getExecutor().submit(task);
    }

    /**
     * Runs the task on the main thread.
     */
    public void post(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * This only cancels main-thread callbacks that are still queued and were posted with this same
     * Runnable instance; tasks already handed to the pool are not affected.
     */
    public void remove(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    /**
     * Passing true also interrupts running tasks through shutdownNow, while false lets queued
     * tasks finish. In both cases getExecutor builds a new pool for the next task.
     */
    public synchronized void shutdown(boolean now) {
        if (executor != null) {
            if (now) {
                executor.shutdownNow();
            } else {
                executor.shutdown();
            }
        }
    }
}
