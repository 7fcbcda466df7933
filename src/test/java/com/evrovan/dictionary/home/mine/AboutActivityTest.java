/*
 * Walks from the Mine tab into AboutActivity and checks the version text, the update check result
 * and the rows that open other screens. setUp connects a fake Wi-Fi network and binds DictService,
 * so that the update check can run against the server. The agreement rows are checked with
 * pageOpenedBy, which clicks a row, builds the GeneralWebViewActivity it started, and reads back
 * the URL its WebView last loaded. webViewIn finds that WebView by walking the window's view tree.
 */
package com.evrovan.dictionary.home.mine;

import static com.evrovan.dictionary.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrovan.dictionary.DictService;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.home.MainActivity;
import com.evrovan.dictionary.web.GeneralWebViewActivity;
import com.evrovan.dictionary.widgets.UpdateTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * About: the version, the update check through DictService against the stand-in update
 * server, the version page and the agreement and privacy pages in the app's web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() {
        StandInServer.startShared();
        Application app = RuntimeEnvironment.getApplication();
        // An active, connected Wi-Fi network is reported so that the app's connectivity check lets
        // the update request go out.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // The system's part: it creates the service the app started and answers binds with it.
        Intent started = shadowOf(app).getNextStartedService();
        Service service = Robolectric.buildService(DictService.class, started).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), service.onBind(started));
    }

    /**
     * A depth-first search that returns the first WebView found, or null when the subtree has
     * none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof test in the loop condition stops at leaf views, which have no children to
        // search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String pageOpenedBy(AboutActivity about, int row) {
        about.findViewById(row).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), intent.getComponent().getClassName());
        GeneralWebViewActivity web = Robolectric.buildActivity(GeneralWebViewActivity.class, intent).setup().get();
        // If the page had no WebView, webViewIn would return null and shadowOf would fail.
        // getLastLoadedUrl gives the URL passed to the last load call.
        return shadowOf(webViewIn(web.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void aboutShowsTheVersionFindsTheUpdateAndOpensTheAgreements() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_settings).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
        UpdateTextView update = about.findViewById(R.id.tv_update);
        // Polls until the update view's status moves away from 1, which happens once the check's
        // answer has been applied.
        waitFor(() -> update.getCurrentStatus() != 1);
        // With a newer version found, the row offers the download text, and about_update_img stays
        // hidden.
        assertEquals(about.getString(R.string.new_version_download_two), update.getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.about_update_img).getVisibility());

        about.findViewById(R.id.version_rl).performClick();
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        // VersionActivity prefixes the version number with its own label, with no space between
        // them.
        assertEquals("版本号1.0", ((TextView) version.findViewById(R.id.verison_tv)).getText().toString());

        assertEquals("http://fanyi.example/userServiceAgreement", pageOpenedBy(about, R.id.rl_setting_user_agreement));
        assertEquals("http://corp.example/private.html", pageOpenedBy(about, R.id.rl_setting_private_protocol));
        // performClick returns true only when a click listener ran, and the back button must also
        // have finished the activity.
        assertTrue(about.findViewById(R.id.iv_btn_back).performClick() && about.isFinishing());
    }
}
