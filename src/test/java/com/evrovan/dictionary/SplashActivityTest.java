/*
 * Drives SplashActivity under Robolectric with the shared StandInServer running. With both
 * permissions granted the splash opens MainActivity with the dict tab after one second of looper
 * time; denied permissions show a toast yet still reach MainActivity; a word deep link opens
 * MainActivity with a TextTranslatorActivity for that word on top. Each test reads started
 * activities from the application's shadow queue.
 */
package com.evrovan.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.evrovan.dictionary.home.MainActivity;
import com.evrovan.dictionary.home.dict.DictFragment;
import com.evrovan.dictionary.translate.TextTranslatorActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() {
        StandInServer.startShared();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void appStartsAndSplashOpensTheDictTabAfterOneSecond() {
        assertTrue(app instanceof MainApplication);
        assertSame(app, MainApplication.getInstance());
        assertEquals(DictService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Granted up front, so the splash does not ask and goes straight to its delay.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // 900 ms and then 100 ms more pin the hand-off to between 0.9 s and 1 s: nothing started
        // at 900, MainActivity by 1000.
        shadowOf(Looper.getMainLooper()).idleFor(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The splash finishes itself once it hands off.
        assertTrue(splash.get().isFinishing());

        // The started intent is fed into a fresh MainActivity, since Robolectric does not launch
        // started activities by itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertTrue(main.getSupportFragmentManager()
                .findFragmentByTag(DictFragment.class.getSimpleName()).isVisible());
    }

    @Test
    public void deniedPermissionsStillEnterTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No grants here, so setup makes the splash request permissions, with request code 4.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, shadowOf(splash).getLastRequestedPermission().requestCode);

        // Both results denied, with the same request code echoed back as the system would.
        splash.onRequestPermissionsResult(4, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("您需要在设置中打开相关权限才能正常使用哟~", ShadowToast.getTextOfLatestToast());
        // Even after denial the same one-second hand-off to MainActivity follows.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deepLinkOpensHomeWithTheWordsTranslationOnTop() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The custom scheme's word host carries the word in key.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("evrovandict://word?key=apple"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // Started together, translation last (on top); the host hands the latest out first.
        Intent translation = shadowOf(app).getNextStartedActivity();
        assertEquals(TextTranslatorActivity.class.getName(), translation.getComponent().getClassName());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Only the two flags are masked in, so other flags on the home intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertEquals("apple", translation.getStringExtra(TextTranslatorActivity.KEY_ORIGINAL_TEXT));
        assertEquals(1, translation.getIntExtra(TextTranslatorActivity.KEY_FROM, 0));
    }
}
