/*
 * Checks the disk cache in two ways. First, DiskCacheManager's shared instance must hand a saved
 * list back through a listener on the main looper. Second, an LruDiskCache opened again on the
 * same folder and name must still find what an earlier instance stored. The first part polls by
 * running the looper, because the callback arrives through it.
 */
package com.evrovan.dictionary.utils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrovan.dictionary.callback.ResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedCardsComeBackOnTheMainThreadAndFromDiskAfterAReopen() throws Exception {
        ArrayList<String> cards = new ArrayList<>(Arrays.asList("apple", "book"));
        // Holds the callback's result. A call off the main thread or an error stores a string
        // instead, so the final equality fails with a readable value.
        final Object[] got = new Object[1];
        DiskCacheManager manager = DiskCacheManager.getInstance();
        manager.put("card_word_save", cards);
        manager.getWithCallback("card_word_save", new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                got[0] = Looper.myLooper() == Looper.getMainLooper() ? data : "off the main thread";
            }

            @Override
            public void onError(int code, String msg) {
                got[0] = "error " + code;
            }
        });
        // Polls for about 5 s and stops as soon as the callback has set a value.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(cards, got[0]);

        File dir = folder.newFolder();
        // Every LruDiskCache here is a fresh instance on the same folder, so reads come from disk.
        // A key differing only in case finds the same entry, and an unknown key gives null.
        new LruDiskCache(dir, "every_word").put("Card_Movie_Save", cards);
        assertEquals(cards, new LruDiskCache(dir, "every_word").get("card_movie_save"));
        assertNull(new LruDiskCache(dir, "every_word").get("missing"));
    }
}
