/*
 * Exercises the Translate tab of MainActivity against StandInServer. Typing text fetches a live
 * translation under the input, and sending it shows the result view and saves the query in
 * SentenceDao, whose history appears below the input newest first. Other tests cover deleting and
 * clearing history, collecting after a login prompt, copying without a crossing popup, full screen
 * and feedback, and an offline retry. openTheTab resets the shared preferences and history,
 * connects DictService by hand and opens the tab; translate and backToTheInput chain queries so
 * one answer cannot land on the next. Answers come from server threads, so the class's own waitFor
 * polls the main looper with a time limit.
 */
package com.evrovan.dictionary.home.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.dictionary.DictService;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.LoginManager;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.bean.Sentence;
import com.evrovan.dictionary.crossing.CrossingDictActivity;
import com.evrovan.dictionary.dao.CollectDao;
import com.evrovan.dictionary.dao.SentenceDao;
import com.evrovan.dictionary.full.FullActivity;
import com.evrovan.dictionary.home.MainActivity;
import com.evrovan.dictionary.home.mine.FeedbackActivity;
import com.evrovan.dictionary.login.SogouLoginEntryActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The Translate tab in MainActivity: typed text is translated by the stand-in server, shown,
 * kept in the sentence history, and the result's buttons act on it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTransFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openTheTab() {
        StandInServer.startShared();
        // Copy-to-translate is on, as installed (the preferences outlive a test).
        PreferenceHelper.getInstance().putBoolean("COPY_NEED_TRANSLATE", true);
        // Only-English off means any copied text can open the popup.
        PreferenceHelper.getInstance().putBoolean("COPY_ONLY_ENLISH", false);
        // The host's part, as a device does: the service the app started answers binds with its
        // binder (the Dict tab binds it).
        Intent service = shadowOf(app).getNextStartedService();
        // The service intent is taken from the application's started-service queue, a real
        // DictService is created from it, and its binder is registered for that component, so a
        // later bindService call connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(DictService.class, service).create().get().onBind(service));
        // The history outlives a test in the process-wide database session.
        SentenceDao.clearAll();
        // SentenceDao is cleared before the activity is built, so the history list starts empty.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.main_translate_wrapper).performClick();
        // Tapping the wrapper switches to the Translate tab; idling runs what that posts so the
        // tab's views can be found.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedTextIsTranslatedShownAndKeptInTheHistoryThatShowsItAgain() throws Exception {
        translate("I like apples", "我喜欢苹果");
        assertEquals(View.VISIBLE, main.findViewById(R.id.trans_show).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tran_loading_father).getVisibility());
        // The result view shows both the sent text and its translation.
        assertEquals("I like apples", text(R.id.trans_show_transtext));
        assertEquals("我喜欢苹果", text(R.id.trans_show_resulttext));

        backToTheInput();
        // backToTheInput must run between queries, so the second query does not meet the
        // empty-input answer the clear button asks for.
        translate("苹果", "apple");
        backToTheInput();

        // Newest first; the direction comes from the text (EnglishTextChecker).
        List<Sentence> saved = SentenceDao.getRecent(30);
        // 30 is only an upper limit on how many entries are read; exactly the two sent queries are
        // saved.
        assertEquals(2, saved.size());
        // describe joins query, source language, target language and result. The Chinese query
        // runs zh-CHS to en, and the English one runs the other way.
        assertEquals("苹果 zh-CHS en apple", describe(saved.get(0)));
        assertEquals("I like apples en zh-CHS 我喜欢苹果", describe(saved.get(1)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.trans_list).getVisibility());
        // Row 0 is the newest query and row 1 the older one, matching the database order.
        assertEquals("苹果", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        assertEquals("我喜欢苹果", ((TextView) row(1).findViewById(R.id.value)).getText().toString());

        // Tapping a row shows it again.
        row(1).findViewById(R.id.swipe_content).performClick();
        // Tapping the row posts the switch to the result view; idling lets it run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.trans_show).getVisibility());
        assertEquals("I like apples", text(R.id.trans_show_transtext));
        assertEquals("我喜欢苹果", text(R.id.trans_show_resulttext));
    }

    @Test
    public void aHistoryRowIsDeletedAndTheHistoryCleared() throws Exception {
        translate("I like apples", "我喜欢苹果");
        backToTheInput();
        translate("苹果", "apple");
        backToTheInput();

        row(0).findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SentenceDao.getRecent(30).size());
        assertEquals("I like apples", SentenceDao.getRecent(30).get(0).query);
        // After one of two entries is deleted the adapter still reports 2 items, and row 1 holds
        // clear_text, which the next step uses.
        assertEquals(2, list().getAdapter().getItemCount());

        row(1).findViewById(R.id.clear_text).performClick();
        // Clearing the history asks for confirmation, and OK in the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SentenceDao.getRecent(30).size());
        // Both the database and the adapter end up empty.
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void collectingAsksToLogInFirstThenStoresTheResult() throws Exception {
        translate("I like apples", "我喜欢苹果");
        main.findViewById(R.id.trans_show_collection).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        // Collecting while logged out shows a dialog with the login_first message instead of
        // storing anything.
        assertEquals(main.getString(R.string.login_first), message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // OK in that dialog starts SogouLoginEntryActivity.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(SogouLoginEntryActivity.class.getName(), login.getComponent().getClassName());

        Activity entry = Robolectric.buildActivity(SogouLoginEntryActivity.class, login).setup().get();
        entry.findViewById(R.id.login_tel).performClick();
        try {
            waitFor(entry::isFinishing);
            // The login result is handed back by hand; idling runs what MainActivity does with it.
            shadowOf(main).receiveResult(login, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            // After login the pending collection is stored for the user key returned by
            // getTinyAvatar.
            assertTrue(CollectDao.getInstance().isCollected("I like apples", LoginManager.getInstance().getTinyAvatar()));
        } finally {
            // The login state outlives the test in LoginManager's process-wide singleton.
            LoginManager.getInstance().logout(main);
        }
    }

    @Test
    public void copyPutsTheResultOnTheClipboardWithoutOpeningTheCrossingPopup() throws Exception {
        translate("I like apples", "我喜欢苹果");
        main.findViewById(R.id.trans_show_copy).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我喜欢苹果", clipboard.getText().toString());
        assertEquals(main.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        // Copy puts the result on the clipboard and shows a toast, but starts no activity, so the
        // app's own copy does not open the crossing popup.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The marker covers that one copy only: a copy from elsewhere opens the popup.
        Thread.sleep(600);
        // The 600 ms before this line are real time, not looper time.
        clipboard.setText("apple");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A copy made after that opens CrossingDictActivity.
        assertEquals(CrossingDictActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullScreenShowsTheResultAndFeedbackOpensWithTheText() throws Exception {
        translate("I like apples", "我喜欢苹果");
        main.findViewById(R.id.trans_show_fullscreen).performClick();
        Intent full = shadowOf(main).getNextStartedActivity();
        FullActivity screen = Robolectric.buildActivity(FullActivity.class, full).setup().get();
        // The full-screen activity, built from the started intent, shows the translation.
        assertEquals("我喜欢苹果", ((TextView) screen.findViewById(R.id.result_tv)).getText().toString());

        main.findViewById(R.id.trans_show_feedback).performClick();
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(3, feedback.getIntExtra("feed_type", 0));
        // The feedback intent carries feed_type 3 and the sent query, not the translation.
        assertEquals("I like apples", feedback.getStringExtra("key_query_word"));
    }

    @Test
    public void offlineShowsTheNoNetworkViewAndRetryTranslates() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be made active again later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Pausing and resuming makes MainActivity check connectivity again, which shows the
        // no-network view.
        controller.pause().resume();
        View noNetwork = main.findViewById(R.id.net_work);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());

        EditText edit = main.findViewById(R.id.trans_edit);
        edit.setText("I like apples");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();
        // Sending while offline shows the error_net toast and leaves the result view hidden.
        assertEquals(main.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.trans_show).getVisibility());
        main.findViewById(R.id.net_click).performClick();
        // Retrying while still offline keeps the no-network view.
        assertEquals(View.VISIBLE, noNetwork.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        main.findViewById(R.id.net_click).performClick();
        // Once online, retry hides the no-network view, and sending again reaches the server.
        assertEquals(View.GONE, noNetwork.getVisibility());
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> text(R.id.trans_show_resulttext).length() > 0);
        assertEquals("我喜欢苹果", text(R.id.trans_show_resulttext));
    }

    /**
     * Types the text, waits for the translation shown under the input, then sends it and waits for
     * the result view.
     */
    private void translate(String query, String translation) throws Exception {
        ((EditText) main.findViewById(R.id.trans_edit)).setText(query);
        // The live translation under the input must match before sending, so the result view is
        // not compared against an answer still in flight.
        waitFor(() -> text(R.id.trans_result).equals(translation));
        ((EditText) main.findViewById(R.id.trans_edit)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Loading hides once the sent query's answer has arrived.
        waitFor(() -> main.findViewById(R.id.tran_loading_father).getVisibility() == View.GONE);
        assertEquals(translation, text(R.id.trans_show_resulttext));
    }

    /**
     * The clear button empties the input, which asks for its (empty) translation too; that answer
     * is awaited so it can't land on the next text's.
     */
    private void backToTheInput() throws Exception {
        main.findViewById(R.id.trans_show_clear).performClick();
        // The wait ends only when the empty input's own answer has cleared trans_result.
        waitFor(() -> text(R.id.trans_result).isEmpty());
    }

    private RecyclerView list() {
        return main.findViewById(R.id.trans_list);
    }

    private View row(int position) {
        RecyclerView list = list();
        // Measuring and laying out at a fixed 1080x1920 binds the visible rows first;
        // findViewByPosition returns null for a position that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String describe(Sentence sentence) {
        return sentence.query + " " + sentence.getFromLanguage() + " " + sentence.getToLanguage() + " " + sentence.result;
    }

    /**
     * Runs the paused main looper until the condition holds (answers arrive from the server's
     * threads), then lets posted work settle.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10000 ms of real time. Each round idles the main looper, so answers
        // posted from server threads run, then sleeps 10 ms. The loop ends early as soon as the
        // condition holds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final 200 ms of looper time lets work posted after the answer settle. The assertion
        // then fails the test on timeout instead of letting it pass silently.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(condition.call());
    }
}
