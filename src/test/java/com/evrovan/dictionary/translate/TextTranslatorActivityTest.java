/*
 * Opens TextTranslatorActivity with the intent from getTextTransIntent, against the shared
 * StandInServer. Each test checks which centre fragment the answer selects and what the word,
 * Chinese, sentence, news, video, error and collect views show. Every test goes through open,
 * which waits until the loading layout is no longer visible. waitFor pumps the paused main looper
 * while server threads answer, and showTab switches the detail pager. Each test gets a connected
 * Wi-Fi network first and releases the MediaController singleton afterwards, so a playing clip
 * never leaks into the next test.
 */
package com.evrovan.dictionary.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.LoginManager;
import com.evrovan.dictionary.dao.CollectDao;
import com.evrovan.dictionary.translate.adapter.NewsAdapter;
import com.evrovan.dictionary.translate.fragment.ChineseWordFragment;
import com.evrovan.dictionary.translate.fragment.SentenceFragment;
import com.evrovan.dictionary.translate.fragment.WordFragment;
import com.evrovan.dictionary.translate.view.MediaController;
import com.evrovan.dictionary.video.VideoActivity;
import com.evrovan.news.NewsDetailActivity;
import com.evrovan.passportsdk.LoginManagerFactory;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * The translation screen opened with the intent its callers build: the result comes from the
 * stand-in server's dicapp and picks the English word, Chinese word or sentence view; the word
 * view's news and video tabs, the error view and collecting.
 */
@RunWith(RobolectricTestRunner.class)
public class TextTranslatorActivityTest {

    @BeforeClass
    public static void startServer() {
        // The server is shared by the whole class and is never stopped here; the error test stops
        // it and must restart it on the same port.
        StandInServer.startShared();
    }

    @Before
    public void onWifi() {
        // A connected Wi-Fi network, as a device has.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // This is set before every test, so each activity sees an active connected network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    @After
    public void releasePlayer() {
        // MediaController is a process-wide singleton holding the last clip's player and layout.
        MediaController.getInstance().release();
    }

    @Test
    public void anEnglishWordShowsTheWordViewWithATabForEachPartOfItsAnswer() throws Exception {
        TextTranslatorActivity activity = open("apple");

        // An English word selects WordFragment in the centre container.
        assertTrue(centre(activity) instanceof WordFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trans_father).getVisibility());
        assertEquals("apple", text(activity, R.id.trans_original_word_view));
        assertEquals("英 [ˈæpl]", text(activity, R.id.phonetic_uk_txt_view));
        TabLayout tabs = activity.findViewById(R.id.trans_indicator_view);
        // There are four tabs in a fixed order; showTab relies on index 2 being news and index 3
        // being video.
        assertEquals(4, tabs.getTabCount());
        assertEquals("牛津词典", tabText(tabs, 0));
        assertEquals("四六级真题", tabText(tabs, 1));
        assertEquals("新闻例句", tabText(tabs, 2));
        assertEquals("视频例句", tabText(tabs, 3));
    }

    @Test
    public void aChineseWordShowsTheChineseView() throws Exception {
        TextTranslatorActivity activity = open("苹果");

        // A Chinese query selects ChineseWordFragment rather than the English word view.
        assertTrue(centre(activity) instanceof ChineseWordFragment);
        assertEquals("苹果", text(activity, R.id.chinese_original_word_view));
        assertEquals("[píng guǒ]", text(activity, R.id.chinese_phonetic_txt_view));
        assertEquals("apple", text(activity, R.id.chinese_sub_item_title));
    }

    @Test
    public void aSentenceShowsTheSentenceViewWithItsSourceEditable() throws Exception {
        TextTranslatorActivity activity = open("I like apples");

        assertTrue(centre(activity) instanceof SentenceFragment);
        assertEquals("我喜欢苹果", text(activity, R.id.sentence_translated_text));
        // The source editor is focusable, so the sentence can be edited in place.
        assertTrue(activity.findViewById(R.id.trans_edit_view).isFocusable());
        assertEquals("I like apples", text(activity, R.id.trans_edit_view));
    }

    @Test
    public void aSentenceWithAnAmpersandIsTranslatedWhole() throws Exception {
        // The ampersand must stay inside the text parameter; an unencoded & in a query string
        // would start a new parameter and cut the sentence.
        TextTranslatorActivity activity = open("I like apples & books");

        assertEquals("我喜欢苹果 & 书", text(activity, R.id.sentence_translated_text));
    }

    @Test
    public void theSentenceIsEditedInPlaceAndTheSendKeyTranslatesIt() throws Exception {
        TextTranslatorActivity activity = open("I like apples");
        EditText edit = activity.findViewById(R.id.trans_edit_view);
        // A tap, as a down event then an up event, on the editor must not start another activity.
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNull(shadowOf(activity).getNextStartedActivity());

        edit.setText("I like books");
        // The soft keyboard's send key gives the action without a key event.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Waits for the earlier translation to change rather than a fixed time, because the new
        // answer comes from a server thread.
        waitFor(() -> !"我喜欢苹果".equals(text(activity, R.id.sentence_translated_text)));
        assertEquals("我喜欢书", text(activity, R.id.sentence_translated_text));
    }

    @Test
    public void tappingAPhoneticBeforeTheAudioServiceConnectsKeepsTheWordView() throws Exception {
        TextTranslatorActivity activity = open("apple");
        // No DictService binder has arrived in this test, as before the service connects.
        assertNull(activity.getDictBinder());

        // Without a binder, the click must leave the word view as it was.
        activity.findViewById(R.id.phonetic_uk_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("apple", text(activity, R.id.trans_original_word_view));
    }

    @Test
    public void aServerErrorShowsTheErrorViewAndRetryRecovers() throws Exception {
        // The server goes down and comes back on the same port, where the screen's URL points.
        StandInServer.stopShared();
        TextTranslatorActivity activity;
        try {
            // With the server down, the request fails and the net_work error layout becomes
            // visible.
            activity = open("book");
            assertEquals(View.VISIBLE, activity.findViewById(R.id.net_work).getVisibility());
        } finally {
            // Restarting in finally keeps the shared server up for later tests even when this
            // assertion fails.
            StandInServer.restartShared();
        }

        // net_click is the retry control on the error layout.
        activity.findViewById(R.id.net_click).performClick();
        final TextTranslatorActivity shown = activity;
        // Recovery is judged by a fragment appearing in the centre container.
        waitFor(() -> centre(shown) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.net_work).getVisibility());
        assertEquals("book", text(activity, R.id.trans_original_word_view));
    }

    @Test
    public void theNewsTabAddsPage2AtItsEndAndAnItemOpensItsArticle() throws Exception {
        // The news tab is index 2 of the detail pager.
        TextTranslatorActivity activity = open("apple");
        showTab(activity, 2);
        RecyclerView list = activity.findViewById(R.id.news_recycler_view);
        NewsAdapter news = (NewsAdapter) list.getAdapter();

        // The first page comes inside the dicapp answer; scrolling to its end loads page 2 from bbc.
        assertEquals(10, news.getItems().size());
        // Scrolling to the last item is what triggers the next-page request.
        list.smoothScrollToPosition(news.getItemCount() - 1);
        waitFor(() -> news.getItems().size() > 10);
        // The second page adds exactly one item, so the count goes from 10 to 11.
        assertEquals(11, news.getItems().size());

        // The first visible child is mapped back to its adapter position, so the link compared
        // later belongs to the item actually clicked.
        View item = list.getChildAt(0);
        String link = news.getItems().get(list.getChildAdapterPosition(item)).link;
        item.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        // The article's WebView is the first child of webview_wrapper.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webview_wrapper)).getChildAt(0);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.news_share).performClick();
        // The share control opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The article's load fails and is retried: the retried load has its own 10 s before the error
     * shows again.
     */
    @Test
    public void aRetriedArticleLoadGetsItsOwnTimeout() throws Exception {
        TextTranslatorActivity activity = open("apple");
        showTab(activity, 2);
        RecyclerView list = activity.findViewById(R.id.news_recycler_view);
        list.getChildAt(0).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webview_wrapper)).getChildAt(0);

        // The error arrives 3 s into the first load, well inside its 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The connect error is delivered through the page's own WebViewClient for the URL it last
        // loaded.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused",
                shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.news_bad_error).getVisibility());
        // Retry starts a new load. Eight more seconds brings the time to 11 s after the first load
        // began, past that load's 10 s. The view still shows loading with no error, because the
        // timing restarted at the retry.
        page.findViewById(R.id.news_bad_error_retry).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.VISIBLE, page.findViewById(R.id.news_loading).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.news_bad_error).getVisibility());
    }

    @Test
    public void aVideoClipStartsFromItsListItemAndGoesFullScreen() throws Exception {
        TextTranslatorActivity activity = open("apple");
        showTab(activity, 3);
        View item = ((RecyclerView) activity.findViewById(R.id.video_recycler_view)).getChildAt(0);

        // Starting play must hide the start button and the cover.
        item.findViewById(R.id.player_start_play).performClick();
        // Playback begins asynchronously, so the test polls the singleton.
        waitFor(() -> MediaController.getInstance().isPlaying());
        assertTrue(MediaController.getInstance().isPlaying());
        assertEquals(4101, MediaController.getInstance().getPlayDataSource().getVid());
        assertEquals(View.GONE, item.findViewById(R.id.player_start_play).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.player_cover_layout).getVisibility());

        item.findViewById(R.id.small_fullscreen_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Going full screen starts VideoActivity through an intent.
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), full.getComponent().getClassName());
    }

    @Test
    public void collectingAResultWhenLoggedInStoresIt() throws Exception {
        TextTranslatorActivity activity = open("apple");
        // The login result arrives asynchronously, so waitFor polls isWeixinLogin.
        LoginManager.getInstance().login(activity, LoginManagerFactory.ProviderType.SOGOU, 1);
        try {
            waitFor(() -> LoginManager.getInstance().isWeixinLogin());
            // The tiny avatar value is what this test passes to CollectDao as the user.
            String user = LoginManager.getInstance().getTinyAvatar();

            activity.findViewById(R.id.collection_view).performClick();
            // The collection is stored asynchronously, so the test polls the DAO until it reports
            // the word as collected.
            waitFor(() -> CollectDao.getInstance().isCollected("apple", user));
            assertTrue(CollectDao.getInstance().isCollected("apple", user));
        } finally {
            // The login state outlives the test in LoginManager's process-wide singleton.
            LoginManager.getInstance().logout(activity);
        }
    }

    private static TextTranslatorActivity open(String word) throws Exception {
        // Builds the intent exactly as the screen's callers do.
        Intent intent = TextTranslatorActivity.getTextTransIntent(RuntimeEnvironment.getApplication(),
                TextTranslatorActivity.FROM_TEXT_TRANSLATOR, word, "");
        TextTranslatorActivity activity = Robolectric.buildActivity(TextTranslatorActivity.class, intent)
                .setup().get();
        // The loading layout also stops showing when the error view appears, so open returns for a
        // failing server too.
        waitFor(() -> activity.findViewById(R.id.trans_loading_layout).getVisibility() != View.VISIBLE);
        return activity;
    }

    private static void showTab(TextTranslatorActivity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.trans_detail_pager_layout)).setCurrentItem(index);
        // 200 ms of looper time lets the pager change pages and set up the fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Runs the paused main looper until the condition holds (answers arrive from the server's
     * threads), then lets posted and delayed work settle.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The budget is 10 s of wall-clock time. On timeout the method returns without failing,
        // and the caller's next assertion reports the problem.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // The paused main looper runs nothing unless idled, so results posted from server
            // threads run here.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives server threads real time to answer.
            Thread.sleep(10);
        }
        // Once the condition holds, 200 ms of looper time runs any delayed follow-up work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static Fragment centre(TextTranslatorActivity activity) {
        // Returns the fragment currently in the centre container, or null if there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.trans_fragment_container);
    }

    private static String text(TextTranslatorActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String tabText(TabLayout tabs, int index) {
        // Tab titles live in the tab_text view of each tab's custom view, so every tab must have a
        // custom view.
        return ((TextView) tabs.getTabAt(index).getCustomView().findViewById(R.id.tab_text)).getText().toString();
    }
}
