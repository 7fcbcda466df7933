/*
 * Checks the multidex loading screen and the VM version test. The screen is started with the path
 * of a lock file. Work off the main thread then deletes the lock, writes a stamp file whose first
 * int is 1, and posts a result to the main looper. The screen finishes 5000 ms of looper time
 * later. The version test accepts only strings it reads as 2.1 or higher.
 */
package com.evrovan.dictionary.multidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DexLoadingActivityTest {

    @Test
    public void dexScreenInstallsReleasesTheLockStampsTheVersionAndFinishes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File lock = new File(app.getFilesDir(), SogouMultiDexApplication.DEX_LOCKING_FILE);
        // The lock must exist beforehand, or checking that it was deleted would prove nothing.
        assertTrue(lock.createNewFile());
        Intent intent = new Intent(app, DexLoadingActivity.class)
                .putExtra(SogouMultiDexApplication.KEY_DEX_LOCKING_PATH, lock.getAbsolutePath());
        DexLoadingActivity activity = Robolectric.buildActivity(DexLoadingActivity.class, intent).setup().get();

        File stampFile = new File(app.getFilesDir(), SogouMultiDexApplication.DEX_STAMP_FILE);
        // The lock goes first, then the stamp is written.
        for (int i = 0; i < 250 && (lock.exists() || stampFile.length() < 4); i++) {
            Thread.sleep(20);
        }
        assertFalse(lock.exists());
        try (DataInputStream stamp = new DataInputStream(new FileInputStream(stampFile))) {
            assertEquals(1, stamp.readInt());
        }

        // The background task posts its result right after the stamp; give it time to arrive.
        Thread.sleep(300);
        // 4900 ms stops just short of the delay and 100 ms more crosses it, pinning the finish at
        // 5000 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(4900, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyVmVersionTwoOneAndUpLoadsSecondaryDexItself() {
        assertTrue(SogouMultiDexApplication.isVMMultidexCapable("2.1.0"));
        assertTrue(SogouMultiDexApplication.isVMMultidexCapable("3.0"));
        assertFalse(SogouMultiDexApplication.isVMMultidexCapable("2.0.9"));
        assertFalse(SogouMultiDexApplication.isVMMultidexCapable("1.6.0"));
        // 17.0.15+6-Debian-1deb12u1 is rejected even though 17 is above 2, and null is rejected as
        // well.
        assertFalse(SogouMultiDexApplication.isVMMultidexCapable("17.0.15+6-Debian-1deb12u1"));
        assertFalse(SogouMultiDexApplication.isVMMultidexCapable(null));
    }
}
