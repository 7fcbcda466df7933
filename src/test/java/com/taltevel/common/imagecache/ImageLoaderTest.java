/*
 * Tests the image loader against a local HTTP server that is started fresh for each test, with
 * URLs built from its address. Each target is a RecyclingImageView laid out to a fixed size with
 * no parent. waitFor polls a condition while running what the loader posts to the main looper.
 * States records the listener callbacks. The tests cover decoding to view size, hits from the
 * memory and disk caches, cancelling, clearing a cache that has no disk cache, and an unreachable
 * server.
 */
package com.taltevel.common.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.taltevel.common.imagecache.display.DisplayStyle;
import com.taltevel.common.imagecache.target.RecyclingImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The Mine tab avatar: the loader MainApplication sets up, ProfileFragment's load and cancel calls, with
 * images from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private StandInServer server;
    private String host;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, so host must be read back from it after
        // start.
        server = new StandInServer(0);
        server.start();
        host = "http://" + server.getHost();
        // MainApplication.initImageLoader has set the loader up.
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    private void stopServer() {
        // Nulling the field lets a test stop the server early while tearDown skips a second stop.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private RecyclingImageView view(int width, int height) {
        RecyclingImageView view = new RecyclingImageView(context, null);
        // Layout gives the view its size without a parent; the loader needs that size to pick how
        // far to scale down.
        view.layout(0, 0, width, height);
        return view;
    }

    private static Bitmap bitmapOf(RecyclingImageView view) {
        // Yields null while the placeholder ColorDrawable or nothing is shown.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Lets the loader's threads work and runs what they post to the main thread. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of 10ms, about ten seconds; each round idles the main looper so
        // results posted by loader threads reach the view, and the final assert fails if the
        // condition never held.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void avatarIsDownloadedDecodedToViewSizeAndCached() throws Exception {
        String url = host + "/img/400x300/ff0000.png";
        final RecyclingImageView avatar = view(100, 100);
        // ProfileFragment.showUserImageLogo
        ImageLoader.load(url).placeholder(android.R.color.black).style(DisplayStyle.getInstance()).into(avatar);
        // The placeholder is set synchronously, before any download finishes.
        assertTrue(avatar.getDrawable() instanceof ColorDrawable);
        waitFor(() -> bitmapOf(avatar) != null);
        // 400x300 subsampled by 2 still covers 100x100
        assertEquals(200, bitmapOf(avatar).getWidth());
        assertEquals(150, bitmapOf(avatar).getHeight());

        // With the server gone, any later image can only come from a cache.
        stopServer();
        // the same size comes from memory at once
        RecyclingImageView same = view(100, 100);
        ImageLoader.load(url).placeholder(android.R.color.black).into(same);
        assertNotNull(bitmapOf(same));
        // another size is decoded again from the disk cache
        final RecyclingImageView small = view(50, 50);
        ImageLoader.load(url).placeholder(android.R.color.black).into(small);
        waitFor(() -> bitmapOf(small) != null);
        // 400x300 divided by 4 gives 100x75, which still covers 50x50.
        assertEquals(100, bitmapOf(small).getWidth());
        assertEquals(75, bitmapOf(small).getHeight());
    }

    /** Records what the loader reports for a request. */
    private static class States implements StateListener {
        /**
         * Volatile because callbacks may arrive on loader threads while waitFor reads them on the
         * test thread.
         */
        volatile boolean started;
        volatile CacheError error;
        volatile DataSource source;

        @Override
        public void onStart(String url) {
            started = true;
        }

        @Override
        public void onError(String url, CacheError error) {
            this.error = error;
        }

        @Override
        public void onSuccess(String url, DataSource source) {
            this.source = source;
        }
    }

    @Test
    public void cancelledLoadNeverSetsTheViewAndALaterLoadDoes() throws Exception {
        String url = host + "/img/64x64/00ff00.jpg";
        final RecyclingImageView avatar = view(64, 64);
        final States states = new States();
        // This overload registers the listener, so onStart, onError and onSuccess are recorded.
        ImageLoader.load(url).placeholder(android.R.color.black).into(avatar, states);
        // ProfileFragment.updateUserUI on logout
        ImageLoader.clearImage(avatar);
        // a cancelled task reports onStart when it ends
        waitFor(() -> states.started);
        assertTrue(avatar.getDrawable() instanceof ColorDrawable);
        // The cancelled load reported no success, so the placeholder was never replaced.
        assertNull(states.source);

        // logging in again loads the same url into the same view
        ImageLoader.load(url).placeholder(android.R.color.black).into(avatar);
        waitFor(() -> bitmapOf(avatar) != null);
        // A 64x64 image into a 64x64 view is decoded at full size.
        assertEquals(64, bitmapOf(avatar).getWidth());
    }

    @Test
    public void clearingTheCacheWithNoDiskCacheLeavesDiskReadsAnswering() throws Exception {
        // The shared singleton is saved and nulled so getInstance builds a fresh one from these
        // params; the finally block puts it back for the other tests.
        DiskCacheUtils shared = ReflectionHelpers.getStaticField(DiskCacheUtils.class, "instance");
        ReflectionHelpers.setStaticField(DiskCacheUtils.class, "instance", null);
        try {
            DiskCacheUtils.ImageCacheParams params = new DiskCacheUtils.ImageCacheParams();
            params.diskCacheEnabled = false;
            params.initOnCreate = true;
            final DiskCacheUtils cache = DiskCacheUtils.getInstance(params);
            cache.clearCache();
            // The read runs on a daemon thread with a 5 second limit, so a blocked read fails the
            // test with a timeout instead of hanging the run, and the thread cannot keep the JVM
            // alive.
            FutureTask<InputStream> read = new FutureTask<>(() -> cache.getInputStreamFromDiskCache(host + "/img/a.png"));
            Thread reader = new Thread(read);
            reader.setDaemon(true);
            reader.start();
            assertNull(read.get(5, TimeUnit.SECONDS));
        } finally {
            ReflectionHelpers.setStaticField(DiskCacheUtils.class, "instance", shared);
        }
    }

    @Test
    public void unreachableUrlLeavesThePlaceholder() throws Exception {
        // With the server stopped first, the connection fails, which should report HttpIoError and
        // leave the placeholder in place.
        stopServer();
        final RecyclingImageView avatar = view(64, 64);
        final States states = new States();
        ImageLoader.load(host + "/img/64x64/0000ff.png").placeholder(android.R.color.black).into(avatar, states);
        waitFor(() -> states.error != null);
        assertEquals(CacheError.HttpIoError, states.error);
        assertTrue(avatar.getDrawable() instanceof ColorDrawable);
    }
}
