/*
 * Drives GlossaryActivity, the word book, against StandInServer with a SOGOU-provider login. When
 * logged out it shows a login prompt. Once logged in through SogouLoginEntryActivity, it loads the
 * server's collection list, records those words in CollectDao under the key returned by
 * getTinyAvatar, and lets each row be opened or uncollected. The second test walks through three
 * states in turn (no network, a server address with nothing listening, and a working server with
 * no words), checking the view each one shows. setUp makes Wi-Fi active, and logOut clears the
 * login after each test so the next one starts logged out.
 */
package com.evrovan.dictionary.home.mine.glossary;

import static com.evrovan.dictionary.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.LoginManager;
import com.evrovan.dictionary.bean.NormalStatus;
import com.evrovan.dictionary.bean.SortableTranslate;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.callback.SogouApi;
import com.evrovan.dictionary.dao.CollectDao;
import com.evrovan.dictionary.home.MainActivity;
import com.evrovan.dictionary.login.SogouLoginEntryActivity;
import com.evrovan.dictionary.net.ApiConfig;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.utils.JsonHelper;
import com.evrovan.passportsdk.LoginManagerFactory;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The word book: it asks to log in; logged in, it lists the user's words from the stand-in
 * word-book server (collected on this phone or elsewhere) and keeps them in CollectDao; a word is
 * uncollected or opened in the translation screen; no network, server errors and no words show
 * their views.
 */
@RunWith(RobolectricTestRunner.class)
public class GlossaryActivityTest {
    private Application app;
    private ConnectivityManager connectivity;
    /**
     * Kept so the offline test can make the same network active again after clearing it.
     */
    private NetworkInfo wifi;

    @Before
    public void setUp() {
        StandInServer.startShared();
        app = RuntimeEnvironment.getApplication();
        wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    @After
    public void logOut() {
        // The login state outlives the test in LoginManager's process-wide singleton.
        if (LoginManager.getInstance().isWeixinLogin()) {
            // Logging out only when logged in leaves a logged-out state untouched.
            LoginManager.getInstance().logout(app);
        }
    }

    private static View row(GlossaryActivity glossary, String word) {
        RecyclerView list = glossary.findViewById(R.id.glossary_list);
        // Only attached rows are searched; null means no laid-out row carries that word in
        // item_key.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (word.equals(((TextView) row.findViewById(R.id.item_key)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static int rows(GlossaryActivity glossary) {
        RecyclerView list = glossary.findViewById(R.id.glossary_list);
        // Counts adapter items rather than attached children, so a removal shows at once. A list
        // with no adapter yet counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The words the server lists for the logged-in user. */
    private static List<String> serverWords() throws Exception {
        final List<String> words = new ArrayList<>();
        final boolean[] answered = {false};
        // Asks the server directly, without going through GlossaryActivity, so a removal can be
        // confirmed on the server side.
        SogouApi.listCollections(JsonHelper.buildFirstPageRequest(), new ResponseListener<TreeSet<SortableTranslate>>() {
            public void onSuccess(TreeSet<SortableTranslate> list) {
                for (SortableTranslate each : list) {
                    words.add(each.originalText);
                }
                answered[0] = true;
            }
            // An error leaves answered false, so the wait below never sees an answer instead of
            // returning an empty list.
            public void onError(int code, String msg) {}
        }, "check");
        waitFor(() -> answered[0]);
        return words;
    }

    private static void logInAt(Activity activity) throws Exception {
        LoginManager.getInstance().login(activity, LoginManagerFactory.ProviderType.SOGOU, 1);
        // Login finishes asynchronously, so the helper waits until isWeixinLogin turns true.
        waitFor(() -> LoginManager.getInstance().isWeixinLogin());
    }

    @Test
    public void theWordBookAsksToLogInThenListsTheUsersWords() throws Exception {
        // Earlier the user collected "book" on this phone, in the translation screen...
        Intent forBook = TextTranslatorActivity.getTextTransIntent(app, TextTranslatorActivity.FROM_TEXT_TRANSLATOR, "book", "");
        TextTranslatorActivity translator = Robolectric.buildActivity(TextTranslatorActivity.class, forBook).setup().get();
        // The translation of "book" must finish loading before its star is tapped.
        waitFor(() -> translator.findViewById(R.id.trans_loading_layout).getVisibility() != View.VISIBLE);
        logInAt(translator);
        // The user key is read after login, because CollectDao entries are looked up by it.
        final String user = LoginManager.getInstance().getTinyAvatar();
        translator.findViewById(R.id.collection_view).performClick();
        // The star is tapped while logged in, so "book" is recorded both locally and for this
        // user.
        waitFor(() -> CollectDao.getInstance().isCollected("book", user));
        // ...and "world" on another device, then logged out.
        SortableTranslate world = new SortableTranslate();
        world.originalText = "world";
        world.translatedText = "世界";
        world.status = 1;
        ArrayList<SortableTranslate> elsewhere = new ArrayList<>();
        elsewhere.add(world);
        final NormalStatus[] synced = {null};
        // "world" is reported straight to the server under the logged-in user, so only the server
        // knows it; the assertion after logout confirms this phone's CollectDao does not.
        SogouApi.reportCollection(JsonHelper.toCollectionsJson(elsewhere), new ResponseListener<NormalStatus>() {
            public void onSuccess(NormalStatus status) { synced[0] = status; }
            public void onError(int code, String msg) {}
        }, "elsewhere");
        waitFor(() -> synced[0] != null);
        // Logging out here makes the word book open on its login prompt.
        LoginManager.getInstance().logout(translator);
        assertFalse(CollectDao.getInstance().isCollected("world", user));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine_wrapper).performClick();
        // Runs the work posted by the tab switch before the glossary row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_glossary).performClick();
        // The glossary screen is built from the intent that MainActivity started.
        final GlossaryActivity glossary = Robolectric.buildActivity(GlossaryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, glossary.findViewById(R.id.glossary_login).getVisibility());
        // Logged out, the screen shows the prompt and no rows.
        assertEquals(0, rows(glossary));

        glossary.findViewById(R.id.glossary_login).performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(glossary).getNextStartedActivityForResult();
        SogouLoginEntryActivity entry = Robolectric.buildActivity(SogouLoginEntryActivity.class, forLogin.intent).setup().get();
        entry.findViewById(R.id.login_tel).performClick();
        waitFor(entry::isFinishing);
        // The login screen was started for a result. Once it finishes, its own result code and
        // data are handed back by hand, because separately built activities do not pass results to
        // each other here.
        shadowOf(glossary).receiveResult(forLogin.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        assertEquals(View.GONE, glossary.findViewById(R.id.glossary_login).getVisibility());
        // Two rows appear: "book", collected on this phone, and "world", known only to the server.
        waitFor(() -> rows(glossary) == 2);
        assertEquals(View.GONE, glossary.findViewById(R.id.tran_loading_father).getVisibility());
        assertEquals("世界", ((TextView) row(glossary, "world").findViewById(R.id.item_value)).getText().toString());
        // The server's list is kept in CollectDao, so the translation screen shows "world" starred.
        waitFor(() -> CollectDao.getInstance().isCollected("world", user));

        // Tapping a row's body opens TextTranslatorActivity, passing the word under
        // KEY_ORIGINAL_TEXT.
        row(glossary, "book").findViewById(R.id.video_rec_item).performClick();
        Intent opened = shadowOf(glossary).getNextStartedActivity();
        assertEquals(TextTranslatorActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("book", opened.getStringExtra(TextTranslatorActivity.KEY_ORIGINAL_TEXT));

        row(glossary, "world").findViewById(R.id.item_star).performClick();
        assertEquals(1, rows(glossary));
        assertFalse(CollectDao.getInstance().isCollected("world", user));
        // Unstarring drops the row from the adapter and the word from CollectDao at once. The
        // server side is confirmed by polling serverWords until "world" is gone.
        waitFor(() -> !serverWords().contains("world"));
        row(glossary, "book").findViewById(R.id.item_star).performClick();
        assertEquals(0, rows(glossary));
        // Removing the last word shows the empty view.
        assertEquals(View.VISIBLE, glossary.findViewById(R.id.glossary_empty).getVisibility());
    }

    @Test
    public void noNetworkServerErrorAndNoWordsShowTheirViews() throws Exception {
        // A plain Activity is enough to log in, since no screen content is needed.
        logInAt(Robolectric.buildActivity(Activity.class).setup().get());
        // A null active network makes the device offline before the screen is built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GlossaryActivity glossary = Robolectric.buildActivity(GlossaryActivity.class).setup().get();
        View net = glossary.findViewById(R.id.net_work);
        View loading = glossary.findViewById(R.id.tran_loading_father);
        assertEquals(View.VISIBLE, net.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        glossary.findViewById(R.id.net_click).performClick();
        // Retrying while still offline leaves the no-network view up and shows the network-error
        // toast.
        assertEquals(glossary.getString(R.string.toast_error_net), ShadowToast.getTextOfLatestToast());

        // Back online but the server is down.
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // The old host is saved so the finally block can put it back.
        String host = System.getProperty(ApiConfig.HOST_PROPERTY);
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Port 0 asks for a free port, which is closed again at once, so connections to it are
        // refused and the next request fails without reaching any server.
        System.setProperty(ApiConfig.HOST_PROPERTY, "127.0.0.1:" + closed.getLocalPort());
        View serverError = glossary.findViewById(R.id.server_error);
        try {
            glossary.findViewById(R.id.net_click).performClick();
            assertEquals(View.GONE, net.getVisibility());
            // Retrying while online hides the no-network view and shows loading while the failing
            // request is in flight.
            assertEquals(View.VISIBLE, loading.getVisibility());
            waitFor(() -> serverError.getVisibility() == View.VISIBLE);
            // Once the failure arrives, the server-error view replaces loading.
            assertEquals(View.GONE, loading.getVisibility());
        } finally {
            // The host is restored even when an assertion throws, so later tests reach the server.
            System.setProperty(ApiConfig.HOST_PROPERTY, host);
        }

        glossary.findViewById(R.id.server_reload).performClick();
        // Reloading against the restored host hides the error view at once.
        assertEquals(View.GONE, serverError.getVisibility());
        View empty = glossary.findViewById(R.id.glossary_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // This user's list on the server holds no words, so the empty view shows with zero rows.
        assertEquals(0, rows(glossary));
    }
}
