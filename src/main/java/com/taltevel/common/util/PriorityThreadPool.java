/*
 * A ThreadPoolExecutor whose queue orders waiting tasks by the tasks' own priority. Every task
 * sent through execute or submit is wrapped in a PriorityFutureTask, and the PriorityBlockingQueue
 * that every constructor demands compares those wrappers, which delegate to the wrapped Runnable
 * or Callable when both share a Comparable class. Ordering only affects tasks that wait in the
 * queue; a task handed straight to a new thread runs at once.
 */
package com.taltevel.common.util;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("rawtypes")
public class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAlliveTime, TimeUnit unit,
            PriorityBlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAlliveTime, unit, workQueue);
    }

    public PriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAlliveTime, TimeUnit unit,
            PriorityBlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAlliveTime, unit, workQueue, handler);
    }

    public PriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAlliveTime, TimeUnit unit,
            PriorityBlockingQueue<Runnable> workQueue,
            ThreadFactory factory) {
        super(corePoolSize, maximumPoolSize, keepAlliveTime, unit, workQueue, factory);
    }

    public PriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAlliveTime, TimeUnit unit,
            PriorityBlockingQueue<Runnable> workQueue,
            ThreadFactory factory,
            RejectedExecutionHandler handler
    ) {
        super(corePoolSize, maximumPoolSize, keepAlliveTime, unit, workQueue, factory, handler);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new PriorityFutureTask<T>(runnable, value);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new PriorityFutureTask<T>(callable);
    }

    @Override
    public void execute(Runnable command) {
        // Tasks from submit are already wrapped and pass through; plain Runnables are wrapped with
        // a null result so the queue can compare them.
        if (command instanceof PriorityFutureTask) {
            super.execute(command);
        } else {
            super.execute(newTaskFor(command, null));
        }
    }

    @SuppressWarnings("unchecked")
    protected class PriorityFutureTask<V> extends FutureTask<V> implements Comparable {
        /**
         * Keeps the original Runnable or Callable, which FutureTask does not expose, so
         * comparisons can reach it.
         */
        private Object task;

        public PriorityFutureTask(Callable<V> callable) {
            super(callable);
            task = callable;
        }

        public PriorityFutureTask(Runnable runnable, V result) {
            super(runnable, result);
            task = runnable;
        }

        @Override
        public int compareTo(Object another) {
            // Comparing with an object that is not a PriorityFutureTask throws ClassCastException.
            return compareWith((PriorityFutureTask<V>) another);
        }
        /**
         * Returns 0 when the wrapped tasks differ in exact class, either is null or they are not
         * Comparable, and -1 against null. The queue takes the smallest first, so if
         * a.compareTo(b) is negative, a runs before b; equal tasks have no guaranteed order.
         */
        public int compareWith(PriorityFutureTask<V> another) {
            int result = 0;
            if (this == another) {
                result = 0;
            } else if (another == null) {
                result = -1;
            } else if (task != null && another.task != null) {
                if (task.getClass().equals(another.task.getClass())) {
                    if (task instanceof Comparable) {
                        result = ((Comparable) task).compareTo(another.task);
                    }
                }
            }
            return result;
        }

    }
}
