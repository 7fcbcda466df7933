/*
 * Image loader singleton: setup validates an ImageFetcherConfig, builds the instance with a main
 * and an optional custom HttpImageCache, and stores the static decode config and memory policy.
 * load(url) returns a RequestCreator whose into(...) hands a Request back to the instance, and
 * views that are not yet measured are parked in pendingRequests until they can be retried. The
 * fetchStream override supplies image bytes, reading through the chosen disk cache (which is given
 * the Downloader to fill it) or downloading straight into memory. All HTTP goes through
 * openConnection, where per-request timeouts fall back to the configured ones, and failures become
 * CacheException codes through toFetchError.
 */
package com.taltevel.common.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evrovan.dictionary.utils.NetworkUtils;
import com.taltevel.common.AppException;
import com.taltevel.common.imagecache.cache.BitmapPool;
import com.taltevel.common.imagecache.cache.LruBitmapPool;
import com.taltevel.common.imagecache.cache.LruMemoryCache;
import com.taltevel.common.imagecache.cache.MemoryCache;
import com.taltevel.common.imagecache.cache.NoOpMemoryCache;
import com.taltevel.common.imagecache.target.RecyclingImageView;
import com.taltevel.common.imagecache.target.Target;
import com.taltevel.common.imagecache.target.ViewTarget;
import com.taltevel.common.util.FileUtils;
import com.taltevel.common.util.Md5Utils;
import com.taltevel.common.util.SdkVersion;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Fetches images over HTTP and stores them in the main or the custom disk cache.
 * Entry point for configuring the image loader and starting image requests.
 */
@Deprecated
public class ImageLoader extends BaseImageLoader {
    private static final String TAG = "ImageFetcher";
    /**
     * 8 KB, used both for the per-thread copy buffer and for the buffered streams.
     */
    private static final int IO_BUFFER_SIZE = 8192;
    private static ImageLoader instance;

    /**
     * Inner class so it can use the loader's context and openConnection; fetchStream hands it to
     * ImageCache.load together with the progress listener.
     */
    class Downloader {
        /* package */ ThreadLocal<byte[]> bufferPool = new ThreadLocal<byte[]>() {
            @Override
            protected byte[] initialValue() {
                return createBuffer();
            }
            protected byte[] createBuffer() {
                return new byte[IO_BUFFER_SIZE];
            }
        };

        void downloadToStream(String urlString, OutputStream outputStream, ProgressListener callback, int
            connectTimeout, int readTimeout) throws CacheException {
            BufferedOutputStream out = null;
            BufferedInputStream in = null;
            HttpURLConnection urlConnection = null;
            // Runs before every connection; it only changes a system property on pre-Froyo
            // devices.
            disableKeepAliveForOldDevices();
            // Fails fast with NetNotConn, before any connection is opened.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                throw new CacheException(CacheError.NetNotConn);
            }
            try {
                urlConnection = openConnection(urlString, connectTimeout, readTimeout);
                in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
                out = new BufferedOutputStream(outputStream, IO_BUFFER_SIZE);
                // This is -1 when the server sends no length, and it is passed to onProgress
                // unchanged.
                int totalLength = urlConnection.getContentLength();
                int current = 0;
                int c = 0;
                notifyStart(callback);
                // Both calls return the same array for this thread, so the write sends exactly the
                // bytes just read.
                while ((current = in.read(bufferPool.get())) != -1) {
                    out.write(bufferPool.get(), 0, current);
                    c += current;
                    // Posted after every chunk, so a large file produces many main-thread
                    // callbacks; c is the running byte total.
                    notifyProgress(callback, totalLength, c);
                }
                out.flush();
            } catch (final Throwable e) {
                Log.e(TAG, "Error in downloadBitmap - " + e);
                throw new CacheException(toFetchError(e));
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        // Closing the buffered wrapper also closes the caller's outputStream.
                        out.close();
                    }
                } catch (final IOException e) {
                }
            }
        }

        private void notifyProgress(ProgressListener callback, final int totalLength, final int current) {
            if (callback != null) {
                // Posts to the main thread; current and totalLength are captured on each call, so
                // every post reports its own progress.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(current, totalLength);
                    }
                });
            }
        }

        private void notifyStart(ProgressListener callback) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            }
        }
    }

    /**
     * Throws CacheDirException from getDiskCacheDir when no cache directory exists; initialize
     * catches it.
     */
    private ImageLoader(Context context, ImageFetcherConfig config) {
        super(context);
        initCaches(context, config);
        DiskCacheUtils.ImageCacheParams params = new DiskCacheUtils.ImageCacheParams();
        params.setMemCachePercent(config.getMemoryCacheRatio());
        // This cache has no directory: it only holds the memory cache, and disk reads return at once.
        params.initOnCreate = true;
        init(params);
        // Needed here because the field initializer for context runs after super() and sets it to
        // null.
        this.context = context;
    }

    /**
     * Set by initCaches; the custom cache stays null when no second path is configured.
     */
    private ImageCache mainDiskCache;
    private ImageCache customDiskCache;
    private Downloader downloader = new Downloader();
    /**
     * Defaults from the config, which openConnection uses when a request gives zero or less.
     */
    private int connectTimeout;
    private int readTimeout;
    private Context context = null;

    /**
     * Runs only the base constructor, so the caches, timeouts and context stay unset.
     */
    ImageLoader(Context context) {
        super(context);
    }

    /**
     * Until initialize succeeds, this prints a stack trace and returns null; the NoOpImageLoader
     * fallback is never stored here.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            try {
                throw new Exception("没有初始化path路径");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * On CacheDirException it returns a fresh NoOpImageLoader without storing it, so a later call
     * tries construction again.
     */
    public static ImageLoader initialize(Context context, ImageFetcherConfig config) {
        if (instance == null) {
            try {
                instance = new ImageLoader(context, config);
            } catch (CacheDirException e1) {
                Log.w(TAG, "ImageFetcher init failed");
                return new NoOpImageLoader(context);
            }
        }
        return instance;
    }

    private void initCaches(Context context, ImageFetcherConfig config) {
        // Only logs the problem; initialization continues without a connection.
        checkConnection(context);
        this.connectTimeout = config.getConnectTimeout();
        this.readTimeout = config.getReadTimeout();
        // Entries from the main cache report DataSource.DiskCache, and those from the custom cache
        // report DiskCustom.
        mainDiskCache = new HttpImageCache(DiskCacheUtils.getDiskCacheDir(context, config.getMainPath()), config.getMainMaxSize(), DataSource
            .DiskCache);
        mainDiskCache.init();
        // A null or empty second path means there is no custom cache, and requests that ask for
        // one use the main cache.
        if (!TextUtils.isEmpty(config.getSecondPath())) {
            customDiskCache = new HttpImageCache(DiskCacheUtils.getDiskCacheDir(context, config.getSecondPath()),
                config.getSecondMaxSize(), DataSource.DiskCustom);
            customDiskCache.init();
        }
    }

    @Override
    protected void flushDiskCache() {
        super.flushDiskCache();
        mainDiskCache.flush();
        if (customDiskCache != null) {
            customDiskCache.flush();
        }
    }

    @Override
    protected void pauseDiskCache() {
        super.pauseDiskCache();
        mainDiskCache.pause();
        if (customDiskCache != null) {
            customDiskCache.flush();
        }
    }

    @Override
    protected void resumeDiskCache() {
        super.resumeDiskCache();
        mainDiskCache.resume();
        if (customDiskCache != null) {
            customDiskCache.resume();
        }
    }

    @Override
    protected void closeDiskCache() {
        super.closeDiskCache();
        mainDiskCache.close();
        if (customDiskCache != null) {
            customDiskCache.close();
        }
    }

    /**
     * Logs an error when no network connection is available.
     *
     * @param context The {@link Context} to use.
     */
    private void checkConnection(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            Log.e(TAG, "checkConnection - no connection found");
        }
    }

    @Override
    protected StreamResult fetchStream(RequestInfo info, int maxWidth, int maxHeight) throws CacheException {
        // The cast assumes every RequestInfo passed here is a Request built by RequestCreator.
        Request request = (Request) info;
        StreamResult streamResult = null;
        // With skipDiskCache set, both disk caches are skipped and the image is always downloaded.
        if (request.skipDiskCache) {
            streamResult = downloadBitmap(request.url, request.cacheKey, request.connectTimeout, request.readTimeout);
        } else {
            ImageCache diskCache = null;
            // Example: useCustomDiskCache true with no second path configured falls back to
            // mainDiskCache.
            if (request.useCustomDiskCache && customDiskCache != null) {
                diskCache = customDiskCache;
            } else {
                diskCache = mainDiskCache;
            }

            try {
                streamResult = diskCache.load(request.url, request.cacheKey, downloader, request.listener, request
                    .connectTimeout, request.readTimeout);
            } catch (AppException e) {
                streamResult = downloadBitmap(request.url, request.cacheKey, request.connectTimeout, request.readTimeout);
            }
        }
        return streamResult;
    }

    /**
     * Downloads with no caching at all and checks the body against md5 when one is given.
     */
    private StreamResult downloadBitmap(String urlString, String md5, int connectTimeout, int readTimeout) throws
        CacheException {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        StreamResult result = new StreamResult();
        disableKeepAliveForOldDevices();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw new CacheException(CacheError.NetNotConn);
        }
        try {
            urlConnection = openConnection(urlString, connectTimeout, readTimeout);
            in = urlConnection.getInputStream();
            // The whole response body is held in memory before it is wrapped in a stream.
            byte[] data = FileUtils.readBytes(in);
            // The request's cacheKey doubles as the expected MD5 of the body: an empty key skips
            // the check, and a mismatch fails with HttpMd5Error.
            if (!TextUtils.isEmpty(md5) && !md5.equals(Md5Utils.md5Hex(data))) {
                throw new CacheException(CacheError.HttpMd5Error);
            }
            result.stream = new ByteArrayInputStream(data);
            result.source = DataSource.Http;
        } catch (CacheException e) {
            Log.e(TAG, "Error in downloadBitmap - " + e);
            throw e;
        } catch (Throwable e) {
            Log.e(TAG, "Error in downloadBitmap - " + e);
            throw new CacheException(toFetchError(e));
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Creates the connection without connecting it; getInputStream opens it later. Example: a
     * request timeout of -1 falls back to the configured 15000 ms.
     */
    @NonNull
    private HttpURLConnection openConnection(String urlString, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection urlConnection;
        URL url = new URL(urlString);
        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(connectTimeout > 0 ? connectTimeout : this.connectTimeout);
        urlConnection.setReadTimeout(readTimeout > 0 ? readTimeout : this.readTimeout);
        return urlConnection;
    }

    /**
     * Disables HTTP keep-alive on devices older than Froyo.
     */
    public static void disableKeepAliveForOldDevices() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * FileNotFoundException is what HttpURLConnection raises for a missing resource such as HTTP
     * 404, and both socket and connection timeouts map to HttpTimeout. Anything else, including
     * non-IO errors, becomes HttpIoError.
     */
    private CacheError toFetchError(@NonNull Throwable e) {
        if (e instanceof FileNotFoundException) {
            return CacheError.HttpFileNotFound;
        }
        if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
            return CacheError.HttpTimeout;
        }
        return CacheError.HttpIoError;
    }

    public enum MemoryPolicy {
        TRUE, FALSE, IGNORE
    }

    /**
     * Validation runs before construction, and the static policy and decode config are stored even
     * when initialize falls back to a no-op loader. Requests built before setup use ARGB_8888.
     */
    public static void setup(Context context, ImageFetcherConfig config) {
        validateConfig(config);
        ImageLoader.initialize(context, config);
        memoryPolicy = config.getMemoryPolicy();
        bitmapConfig = config.getBitmapConfig();
    }

    private static void validateConfig(ImageFetcherConfig config) {
        if (TextUtils.isEmpty(config.getMainPath())) {
            throw new IllegalArgumentException("You must set mainPath at least");
        }
        // A size of zero passes; only negative sizes are rejected.
        if (config.getMainMaxSize() < 0 || config.getSecondMaxSize() < 0) {
            throw new IllegalArgumentException("maxsize must upper than zero");
        }
        // A null second path passes, because equals(null) is false.
        if (config.getMainPath().equals(config.getSecondPath())) {
            throw new IllegalArgumentException("main path cannot equal second path");
        }
    }

    /**
     * Static and set by setup, separately from the instance that initialize creates.
     */
    private static MemoryPolicy memoryPolicy = MemoryPolicy.FALSE;

    private static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public static MemoryPolicy getMemoryPolicy() {
        return memoryPolicy;
    }

    public static Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public static RequestCreator load(String url) {
        return new RequestCreator(url);
    }

    /**
     * Weak keys let a view that is no longer referenced drop its pending entry; each view has at
     * most one entry.
     */
    static Map<View, PendingImageRequestCreator> pendingRequests = new WeakHashMap<>();

    public static void clearImage(RecyclingImageView imageView) {
        cancelPendingRequest(imageView);
        // Cancels both a parked request and one that has already started on the view.
        ImageLoader.getInstance().cancel(imageView);
    }

    public static void clearTarget(Target target) {
        cancelPendingRequest(target.getView());
        ImageLoader.getInstance().cancel(target);
    }

    static void enqueuePending(RequestCreator request, ViewTarget target, StateListener callback) {
        // An earlier pending request for the view has cancel() run before it is replaced, rather
        // than simply being overwritten.
        if (pendingRequests.containsKey(target.getView())) {
            cancelPendingRequest(target.getView());
        }
        pendingRequests.put(target.getView(), new PendingImageRequestCreator(request, target, callback));
    }

    static boolean cancelPendingRequest(View view) {
        // remove returns null when nothing is parked, which gives false.
        PendingImageRequestCreator toRemove = pendingRequests.remove(view);
        if (toRemove != null) {
            toRemove.cancel();
            return true;
        }
        return false;
    }

    /**
     * About 7.5 % of the max heap, for example 0.075 × 268435456 ≈ 20132659 with a 256 MB heap; a
     * no-op cache is used when SdkVersion reports that memory caching is unsupported.
     */
    public static final MemoryCache memoryCache =
        SdkVersion.supportsMemoryCache() ? new LruMemoryCache(Math.round(0.075F * Runtime.getRuntime().maxMemory())) : new NoOpMemoryCache();
    /**
     * Pool capacity is 8 × 1024 × 1024 = 8388608.
     */
    public static final BitmapPool bitmapPool = new LruBitmapPool(8 * 1024 * 1024);
}
