/*
 * Logs in and out through the Mine tab of MainActivity. The test opens SogouLoginEntryActivity
 * from the tab's login text, signs in with its tel option against the shared server, and hands the
 * result back to the main screen. It then checks the shown name and the avatar's colour, and logs
 * out through the avatar's dialog. setUp starts the shared server and reports Wi-Fi before each
 * test. The second test checks that a destroyed login screen gets no result from a later login.
 */
package com.evrovan.dictionary.home.mine;

import static com.evrovan.dictionary.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.LoginManager;
import com.evrovan.dictionary.home.MainActivity;
import com.evrovan.dictionary.login.SogouLoginEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * Login and logout from the Mine tab: the login picker signs in at the stand-in passport
 * server; the tab then shows the user's name and avatar, and loses them on logout.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        StandInServer.startShared();
        app = RuntimeEnvironment.getApplication();
        // Reports Wi-Fi as the active network for each test.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    @Test
    public void logInShowsTheUserOnTheMineTabAndLogOutClearsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the Mine tab; the idle runs the posted work that shows the tab's views.
        main.findViewById(R.id.main_mine_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView toLogin = main.findViewById(R.id.tv_to_login);
        final TextView name = main.findViewById(R.id.tv_profile_name);
        final ImageView avatar = main.findViewById(R.id.im_profile_logo);
        assertEquals(main.getString(R.string.click_to_login), toLogin.getText().toString());
        assertEquals(View.VISIBLE, toLogin.getVisibility());
        assertEquals(View.GONE, name.getVisibility());

        toLogin.performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SogouLoginEntryActivity.class.getName(), forLogin.intent.getComponent().getClassName());
        // The login screen is built from the very intent the main screen started, so its result
        // can be routed back to it.
        final SogouLoginEntryActivity entry =
                Robolectric.buildActivity(SogouLoginEntryActivity.class, forLogin.intent).setup().get();
        entry.findViewById(R.id.login_tel).performClick();
        // Login happens off the main thread, so waitFor polls until the screen finishes.
        waitFor(entry::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        // Delivers the login screen's result to the main screen as if the system had returned it.
        shadowOf(main).receiveResult(forLogin.intent, Activity.RESULT_OK, shadowOf(entry).getResultIntent());

        // The login broadcast has turned the tab to the user.
        String user = LoginManager.getInstance().getUserInfo().getUniqname();
        // The user name comes from LoginManager, so the tab is checked against it rather than
        // against a fixed string.
        assertTrue(user, user.startsWith("sogou_"));
        assertEquals(user, name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.GONE, toLogin.getVisibility());
        // The placeholder user_p_ic01 is a bitmap too; it shows until the avatar arrives.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.user_p_ic01);
        Bitmap picture = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // The avatar URL ends in a hex colour file name: ".../ff8800.png" becomes "ff8800", then
        // 0xff8800. The pixel is masked with 0xffffff to drop its alpha before comparing.
        String colour = LoginManager.getInstance().getAvatar().replaceAll(".*/(\\w+)\\.png", "$1");
        assertEquals(Integer.parseInt(colour, 16), picture.getPixel(0, 0) & 0xffffff);

        // The avatar tap opens a confirm dialog, and its ok button logs out. After idling, the
        // user, the name and the avatar are all gone and the login text is back.
        avatar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LoginManager.getInstance().getUserInfo());
        assertEquals(View.VISIBLE, toLogin.getVisibility());
        assertEquals(View.GONE, name.getVisibility());
        assertNull(avatar.getDrawable());
    }

    @Test
    public void aClosedLoginScreenTakesNoLaterLogin() throws Exception {
        ActivityController<SogouLoginEntryActivity> closed =
                Robolectric.buildActivity(SogouLoginEntryActivity.class).setup();
        closed.get().findViewById(R.id.back_btn).performClick();
        // The first login screen is backed out of and destroyed before the second one logs in.
        closed.pause().stop().destroy();

        SogouLoginEntryActivity entry = Robolectric.buildActivity(SogouLoginEntryActivity.class).setup().get();
        entry.findViewById(R.id.login_tel).performClick();
        waitFor(entry::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        // Only the open screen finishes with RESULT_OK; the destroyed one keeps RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed.get()).getResultCode());
        // Logging out leaves no signed-in user for the tests that follow.
        LoginManager.getInstance().logout(entry);
    }
}
