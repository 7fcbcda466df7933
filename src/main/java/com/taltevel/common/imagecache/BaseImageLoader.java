/*
 * Loads an image for a target in stages: a memory-cache lookup on the calling thread, then a
 * LoadTask that checks memory again under a per-url lock, reads the disk cache by url, and finally
 * opens a stream from the subclass's fetchStream. Each target has at most one bound task; load and
 * cancelPotentialWork keep or cancel it by comparing urls. The callbacks set the image or an error
 * placeholder and clear the binding. Results that did not come from memory are wrapped in a
 * reference-counted resource and stored under a key built from both target and request. Disk-cache
 * pause, flush, resume and close go through ControlTask.
 */
package com.taltevel.common.imagecache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taltevel.common.imagecache.resource.BitmapResource;
import com.taltevel.common.imagecache.resource.ReferencedResource;
import com.taltevel.common.imagecache.resource.Resource;
import com.taltevel.common.imagecache.resource.ResourceDecoder;
import com.taltevel.common.imagecache.target.ImageTarget;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Loads images into targets, checking the in-memory cache on the calling thread and doing disk or
 * network work on a shared pool of three background-priority threads.
 */
public abstract class BaseImageLoader {
    /**
     * One pool is shared by every loader instance, so at most three loads from all loaders run at
     * once.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(3, new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND));

    /**
     * Results from the pool are posted here so targets and callbacks are always touched on the
     * main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Taken from the context at construction and exposed through getResources.
     */
    protected Resources resources;

    protected BaseImageLoader(Context context) {
        this.resources = context.getResources();
    }

    public Resources getResources() {
        return resources;
    }

    /**
     * Must be called on the main thread when asyncLoad is set, because placeholders and callbacks
     * are applied directly to the target.
     */
    public void load(@NonNull final ImageTarget target, @NonNull final RequestInfo request) {
        // set request info
        target.setRequestInfo(request);

        // empty url
        if (TextUtils.isEmpty(request.url)) {
            // An older task still bound to this target would otherwise later overwrite the
            // placeholder with a stale image.
            cancelTask(target);

            // A placeholder mapped to EmptyUrl takes precedence over the general placeholder.
            if (!applyStatePlaceholder(target, request, CacheError.EmptyUrl))
                showPlaceholder(target, request);

            // state listener
            request.stateListener.onError(request.url, CacheError.EmptyUrl);

            // With an empty url no task is started and neither cache is consulted.
            return;
        }

        // get cache key
        String cacheKey = buildCacheKey(target, request);

        // get cached resource
        ReferencedResource cachedResources = null;

        // Before init runs, diskCache is null and every load goes straight to a task.
        if (diskCache != null && request.cacheEnabled) {
            // The cast relies on the memory cache holding ReferencedResource values, and
            // deliverResult only ever adds those. The key comes from both target and request, so
            // the same url at another size misses here.
            cachedResources = (ReferencedResource) diskCache.getFromMemoryCache(cacheKey);
        }

        if (cachedResources != null) {
            // set cached resources
            cancelTask(target);
            // A hit is delivered synchronously, so no placeholder is shown and onStart is never
            // reported.
            target.onResourceReady(cachedResources, DataSource.MemCache);

            // state listener
            request.stateListener.onSuccess(request.url, DataSource.MemCache);

            return;
        }

        // Returns early when the target already has a running task for this same url, so repeated
        // binds don't start duplicate work.
        if (!cancelPotentialWork(target))
            return;

        // start task
        startTask(target, request, cacheKey, new LoadCallback() {
            @Override
            public void onSuccess(@NonNull Resource<?> resource, DataSource source) {
                // For async loads this runs on the main thread, after deliverResult has posted
                // back.
                target.onResourceReady(resource, source);

                // Clearing the binding matters: otherwise cancelPotentialWork would keep seeing a
                // task for this url and skip every later load of it into this target.
                target.clearTask();
                // state listener
                request.stateListener.onSuccess(request.url, source);
            }

            @Override
            public void onError(CacheError error) {
                // Only a placeholder mapped to this error is applied; otherwise the target keeps
                // what it already shows, which for async loads is the general placeholder.
                applyStatePlaceholder(target, request, error);

                target.clearTask();
                // state listener
                request.stateListener.onError(request.url, error);
            }

            // In this class LoadTask calls onStart only from onCancelled, so stateListener.onStart
            // is reached only for a cancelled task.
            @Override
            public void onStart() {
                // state listener
                request.stateListener.onStart(request.url);
            }
        });
    }

    /**
     * Marks the task cancelled and unbinds it; a cancelled task still runs to completion but
     * reports through onCancelled instead of onSuccess.
     */
    private void cancelTask(@NonNull ImageTarget target) {
        // Same steps as the public cancel.
        if (target.getTask() != null) {
            target.getTask().cancel();
            target.clearTask();
        }
    }

    private void showPlaceholder(@NonNull ImageTarget target, @NonNull RequestInfo request) {
        target.setPlaceholder(request.placeholder);
    }

    /**
     * Returns false when no placeholder is mapped for this error, letting the caller fall back to
     * the general placeholder.
     */
    private static boolean applyStatePlaceholder(@NonNull ImageTarget target, @NonNull RequestInfo request, CacheError error) {
        if (request.placeholders != null && target != null) {
            // Example: with a map holding only EmptyUrl, an empty url sets that drawable and
            // returns true, while any other error returns false and changes nothing.
            Drawable drawable = request.placeholders.get(error);

            if (drawable != null) {
                target.setPlaceholder(drawable);

                return true;
            }
        }

        return false;
    }

    private String buildCacheKey(@NonNull ImageTarget target, @NonNull RequestInfo request) {
        // The main-thread overload is kept separate from the one given a fresh StringBuilder, so
        // background threads build the key with their own buffer.
        return Looper.myLooper() == Looper.getMainLooper()
                ? CacheKeyBuilder.build(target, request)
                : CacheKeyBuilder.build(target, request, new StringBuilder());
    }

    private void startTask(final ImageTarget target, @NonNull final RequestInfo request, String cacheKey, final LoadCallback callback) {
        // All tasks for the same url share one lock, so concurrent loads of it run one at a time
        // and later ones can hit the cache the first one filled.
        final LoadTask task = new LoadTask(request, cacheKey, RequestSizes.getTargetWidth(target, (Request) request), RequestSizes.getTargetHeight(target, (Request) request),
                getLock(request.url), callback);

        // Bound before execution so a later load or cancel on this target can find and cancel the
        // task while it runs.
        target.setTask(task);

        // With asyncLoad off, the whole load, including any fetch, runs on the calling thread. The
        // callbacks fire before startTask returns, so no placeholder is shown and startCallback is
        // never called.
        if (request.asyncLoad) {
            showPlaceholder(target, request);

            if (request.startCallback != null)
                request.startCallback.onStart();

            // The placeholder is set before execute so it shows until the posted result arrives.
            task.execute();
        } else
            task.executeSync();
    }

    // disk cache
    private DiskCacheUtils diskCache;
    /**
     * Kept from the last init.
     */
    private DiskCacheUtils.ImageCacheParams cacheConfig;

    /**
     * Replaces any earlier cache without closing it, then flushes on a background thread.
     */
    public void init(DiskCacheUtils.ImageCacheParams config) {
        cacheConfig = config;
        diskCache = DiskCacheUtils.getInstance(cacheConfig);

        // flush the cache in the background
        new ControlTask().execute(1);
    }

    /**
     * Public form of cancelTask, for callers outside the loader.
     */
    public void cancel(ImageTarget target) {
        LoadTask task = target.getTask();

        if (task != null) {
            task.cancel();
            target.clearTask();
        }
    }

    /**
     * Returns false only when the bound task loads the same non-empty url the target now requests;
     * otherwise cancels that task and returns true.
     */
    public static boolean cancelPotentialWork(@NonNull ImageTarget target) {
        // Example: with a task loading a.png bound, requesting a.png again returns false and keeps
        // the task, while requesting b.png cancels it and returns true. A task with an empty url
        // is always cancelled.
        LoadTask task = target.getTask();

        if (task != null) {
            final String url = task.request.url;

            if (!TextUtils.isEmpty(url) && !isTaskForOtherUrl(target, url)) {
                DebugLog.logDebug("cancelPotentialWork - already in progress " + target.hashCode() + ", " + url);
                return false;
            }

            task.cancel();
            target.clearTask();

            DebugLog.logDebug("cancelPotentialWork - cancelled work for " + target.hashCode() + ", " + url);
        } else {
            DebugLog.logDebug("cancelPotentialWork - task = null " + target.hashCode() + ", " + (target.getRequestInfo() != null ? target.getRequestInfo().url : " null"));
        }

        return true;
    }

    private static boolean isTaskForOtherUrl(@NonNull ImageTarget target, String url) {
        // A target with no request info counts as the same url, so its task is kept.
        return !(target.getRequestInfo() == null || url.equals(target.getRequestInfo().url));
    }

    /**
     * Weak keys let a url's lock be dropped once no key string refers to it; the map is not
     * synchronized, so getLock must stay on one thread.
     */
    private final Map<String, ReentrantLock> lockMap = new WeakHashMap<String, ReentrantLock>();

    /**
     * WeakHashMap compares keys with equals, so equal url strings get the same lock while the
     * string first stored as the key is still reachable.
     */
    ReentrantLock getLock(String url) {
        ReentrantLock lock = lockMap.get(url);
        if (lock == null) {
            lock = new ReentrantLock();
            lockMap.put(url, lock);
        }

        return lock;
    }

    /**
     * The null checks make these calls do nothing before init and after close.
     */
    protected void flushDiskCache() {
        if (diskCache != null)
            diskCache.flush();
    }

    protected void pauseDiskCache() {
        if (diskCache != null)
            diskCache.pause();
    }

    protected void resumeDiskCache() {
        if (diskCache != null)
            diskCache.resume();
    }

    /**
     * Also forgets all url locks; tasks already holding a lock keep their own reference to it.
     */
    protected void closeDiskCache() {
        // After this, loads skip both caches and go straight to fetchStream until init runs again.
        if (diskCache != null) {
            diskCache.close();
            diskCache = null;
        }

        clearLocks();
    }

    private void clearLocks() {
        lockMap.clear();
    }

    /**
     * Called under the url lock, on a pool thread for async loads or the caller's thread
     * otherwise. A result with a null stream reports an error with a null state; throwing
     * CacheException reports the exception's error.
     */
    protected abstract StreamResult fetchStream(RequestInfo request, int width, int height) throws CacheException;

    protected class ControlTask extends BackgroundTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return runOperation(params);
        }

        /**
         * Operation codes: 0 pauses, 1 flushes, 2 resumes and 3 closes the disk cache; any other
         * value does nothing.
         */
        protected Void runOperation(Object... params) {
            // params[0] must be an Integer; anything else fails this cast, and an empty array
            // fails the index.
            int operation = (Integer) params[0];

            switch (operation) {
                case 0: {
                    pauseDiskCache();
                }
                break;

                case 1: {
                    flushDiskCache();
                }
                break;

                case 2: {
                    resumeDiskCache();
                }
                break;

                case 3: {
                    closeDiskCache();
                }
                break;
            }

            return null;
        }
    }

    // task
    public class LoadTask {
        /**
         * Memory-cache key from buildCacheKey; the disk cache is looked up by url instead.
         */
        private String key;

        /**
         * Decode size worked out from the target and request when the task is created.
         */
        private int width;
        private int height;

        private RequestInfo request;

        private ReentrantLock lock;
        private LoadCallback callback;
        /**
         * Written by cancel from another thread and read on the pool thread between stages, so it
         * is volatile.
         */
        private volatile boolean cancelled;
        /**
         * The task started when a cached resource turned out to be released; cancel passes through
         * to it.
         */
        private volatile LoadTask restarted;

        /**
         * Set while loading and read by deliverResult: source says where the resource came from,
         * while failed and state carry a CacheException's error.
         */
        private DataSource source;
        private boolean failed = false;
        private CacheError state;

        public LoadTask(@NonNull RequestInfo request, String key, int width, int height, ReentrantLock lock, LoadCallback callback) {
            this.key = key;
            this.width = width;
            this.height = height;

            this.request = request;

            this.lock = lock;
            this.callback = callback;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public void cancel() {
            cancelled = true;
            // Passes cancellation on, so cancelling the original task also stops a restart already
            // under way.
            if (restarted != null)
                restarted.cancel();
        }

        /**
         * Returns null when cancelled or on a CacheException; in the latter case failed and state
         * record why.
         */
        protected Resource<?> loadResource() {
            Resource<?> resource = null;

            // Held across both the cache check and the fetch so a second task for the same url
            // waits and then finds the first one's result.
            lock.lock();

            try {
                // A task that waited on the lock behind another may have been cancelled meanwhile,
                // so it stops before any work.
                if (isCancelled())
                    return resource;

                // from cache
                if (diskCache != null && request.cacheEnabled) {
                    // A task that waited behind another for the same key can find that task's
                    // result here. Marking the source MemCache keeps deliverResult from adding it
                    // again.
                    ReferencedResource cached = (ReferencedResource) diskCache.getFromMemoryCache(key);
                    if (cached != null) {
                        source = DataSource.MemCache;
                        return cached;
                    }
                }

                // fetch stream
                return fetchResource();
            } catch (CacheException e) {
                // A CacheException thrown during the fetch is recorded here, and deliverResult
                // turns it into onError unless the task was cancelled.
                failed = true;
                state = e.error;
            } finally {
                lock.unlock();
            }

            return resource;
        }

        private Resource<?> fetchResource() throws CacheException {
            // Blocks while paused, before any disk or network work starts.
            waitIfPaused();

            Resource<?> resource = null;

            // The disk copy is tried first, so the network is used only when nothing is stored or
            // decoding it fails.
            if (diskCache != null && !isCancelled())
                resource = loadFromDiskCache();

            if (resource == null && !isCancelled()) {
                StreamResult streamResult = openStream();
                if (streamResult != null) {
                    try {
                        if (streamResult.stream != null)
                            resource = ResourceDecoder.decode(streamResult.stream, width, height, diskCache,
                                    request.resultClass, request.decodeOptions, request.decodeConfig);
                    } finally {
                        // Streams are left open when the caller asked for an InputStream result,
                        // or when no result class is set, since the decoded resource may still
                        // read from them.
                        if (streamResult.stream != null
                                && (request.resultClass != null && !InputStream.class.isAssignableFrom(request.resultClass)))
                            try {
                                streamResult.stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }
                }
            }

            if (resource != null && !isCancelled()) {
                // Only bitmap results are transformed, after either disk or stream decoding, so
                // stored disk data stays untransformed.
                if (resource instanceof BitmapResource && request.transformation != null) {
                    Bitmap original = ((BitmapResource) resource).getBitmap();
                    Bitmap transformed = request.transformation.transform(original);

                    // The original is recycled only when the transformation returned a different
                    // bitmap; returning the same bitmap keeps it alive.
                    if (transformed != null && transformed != original) {
                        ((BitmapResource) resource).setBitmap(transformed);

                        if (!original.isRecycled())
                            BitmapRecycler.instance.recycle(original);
                    }
                }
            }

            return resource;
        }

        private void waitIfPaused() {
            // The unlocked check lets the usual unpaused case skip synchronizing on pauseLock.
            if (paused) {
                synchronized (pauseLock) {
                    // Cancelling wakes this loop through onCancelled, so a cancelled task stops
                    // waiting even while paused.
                    while (paused && !isCancelled()) {
                        try {
                            // Waiting releases pauseLock. An interrupt is ignored, and the loop
                            // checks the flag and cancellation again.
                            pauseLock.wait();
                        } catch (InterruptedException ignore) {
                        }
                    }
                }
            }
        }

        private StreamResult openStream() throws CacheException {
            // A result with a null stream is turned into null, which makes the load report an
            // error with a null state.
            StreamResult streamResult = fetchStream(request, width, height);
            if (streamResult.stream != null)
                source = streamResult.source;
            else
                streamResult = null;

            return streamResult;
        }

        @Nullable
        private Resource<?> loadFromDiskCache() {
            Resource<?> resource = null;

            // Looks up the url itself rather than the cache key, so stored data is shared across
            // sizes and transformations and is decoded to this task's size.
            InputStream input = diskCache.getInputStreamFromDiskCache(request.url);
            // A null stream means the url has nothing stored on disk.
            if (input != null) {
                try {
                    try {
                        resource = ResourceDecoder.decode(input, width, height, diskCache,
                                request.resultClass, request.decodeOptions, request.decodeConfig);
                        // This is set even when decode returns null; that case falls through to
                        // openStream, which sets source again once it gets a stream.
                        source = DataSource.DiskCache;
                    } catch (Exception e) {
                        // A decode failure is logged and swallowed, so a damaged disk entry falls
                        // back to a fresh fetch rather than an error.
                        e.printStackTrace();
                    }
                } finally {
                    try {
                        // Same close rule as for fetched streams: left open when the result is an
                        // InputStream or no result class is set.
                        if (request.resultClass != null && !InputStream.class.isAssignableFrom(request.resultClass))
                            input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return resource;
        }

        protected void onCancelled() {
            synchronized (pauseLock) {
                // Wakes any thread waiting in waitIfPaused so it can see the cancellation.
                pauseLock.notifyAll();
            }

            // A cancelled task reports onStart rather than an error or success to the callback.
            callback.onStart();

            DebugLog.logDebug("onCancelled : " + request.url);
        }

        public void execute() {
            // Only loadResource runs on the pool. The result is posted to mainHandler, so
            // deliverResult and every callback run on the main thread.
            threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    final Resource<?> resource = loadResource();

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliverResult(resource);
                        }
                    });
                }
            });
        }

        public void executeSync() {
            // Everything, callbacks included, runs on the caller's thread.
            deliverResult(loadResource());
        }

        private void deliverResult(Resource<?> resource) {
            // A cancelled task usually returns null from loadResource, so cancellation is checked
            // here before treating the null as an error.
            if (resource == null || failed) {
                // A failed load and a null result take the same path; cancellation takes priority
                // over reporting the error.
                if (isCancelled()) {
                    onCancelled();
                } else {
                    callback.onError(state);
                }
                return;
            }

            // A fresh disk or network result is wrapped and cached only when caching is on. With
            // caching off it is delivered as is and never reference counted here.
            if (source != DataSource.MemCache && request.cacheEnabled) {
                ReferencedResource referenced = new ReferencedResource(resource);
                // Two references are taken, one for the cache and one held until the end of this
                // method, where release(2) gives up the latter.
                referenced.acquire(2);

                if (diskCache != null) {
                    diskCache.addToMemoryCache(key, referenced);
                }
                resource = referenced;
            } else {
                if (resource instanceof ReferencedResource) {
                    // A cached entry already released between lookup and delivery can't be shown,
                    // so the load restarts on the pool with the same lock and callback.
                    if (((ReferencedResource) resource).isReleased()) {
                        DebugLog.logError("restart new task " + request.url + ", by " + resource.hashCode());

                        // The new task reuses the lock, key and callback, and it delivers the
                        // result in place of this one, so this task stops without calling the
                        // callback.
                        restarted = new LoadTask(request, key, width, height, lock, callback);
                        if (isCancelled())
                            restarted.cancel();
                        restarted.execute();
                        return;
                    }

                    ((ReferencedResource) resource).acquire(10);
                }
            }

            // Checked after the cache insert, so a result loaded for a cancelled task still serves
            // later loads from memory.
            if (isCancelled())
                onCancelled();
            else {
                callback.onSuccess(resource, source);

                DebugLog.logDebug("onSuccess : " + request.url);
            }

            // Runs for both the freshly wrapped resource and a reused cached one; a plain resource
            // from a cache-disabled load is left alone.
            if (resource instanceof ReferencedResource) {
                ((ReferencedResource) resource).release(2);
            }
        }
    }

    /**
     * For async loads every method is called on the main thread, from deliverResult or
     * onCancelled.
     */
    public interface LoadCallback {
        void onStart();

        void onSuccess(@NonNull Resource<?> resource, DataSource source);

        void onError(CacheError error);
    }

    /**
     * stream null means nothing was fetched; source is copied to the task only when stream is set.
     */
    public static class StreamResult {
        InputStream stream;
        DataSource source;
    }

    /**
     * Background priority is applied inside the new thread because Process.setThreadPriority
     * affects the calling thread.
     */
    private static class PriorityThreadFactory implements ThreadFactory {
        private final int priority;

        public PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            final Runnable runnable = r;

            r = new Runnable() {
                @Override
                public void run() {
                    try {
                        // A failure to set the priority is ignored, and the thread then runs at
                        // whatever priority it started with.
                        Process.setThreadPriority(priority);
                    } catch (Throwable ignore) {
                    }

                    runnable.run();
                }
            };

            return new Thread(r);
        }
    }

    // lock
    private final Object pauseLock = new Object();

    /**
     * Read without the lock in waitIfPaused; a change made elsewhere may not be seen by a running
     * task until it enters the synchronized block.
     */
    protected boolean paused = false;
}
