/*
 * Covers the Dict tab end to end, with each test building a MainActivity and waiting through
 * waitFor until the card RecyclerView fills in the background. setUp writes the card type and
 * update preferences before any activity starts, and it wires DictService for binding; tearDown
 * resets the process-wide state for the next test. The tests read the top card through front and
 * frontWord, change the card type through a real CardSettingActivity, and fake gestures with
 * hand-built touch events. Animations and timeouts are stepped by idling the main looper for exact
 * spans, so every timing assertion depends on those spans.
 */
package com.evrovan.dictionary.home.dict;

import static com.evrovan.dictionary.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.dictionary.DictService;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.home.MainActivity;
import com.evrovan.dictionary.home.mine.CardSettingActivity;
import com.evrovan.dictionary.net.ApiConfig;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.translate.data.json.VideoBean;
import com.evrovan.dictionary.update.UpdateStateManager;
import com.evrovan.dictionary.utils.ApkUtils;
import com.evrovan.dictionary.utils.cache.DiskCacheManager;
import com.evrovan.dictionary.video.VideoActivity;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The Dict tab as the app starts it: the card stack from the stand-in server, its fallbacks,
 * the cards' pronunciation through DictService and the update snackbar.
 */
@RunWith(RobolectricTestRunner.class)
public class DictFragmentTest {

    /**
     * One day in milliseconds, 86,400,000; it is used to date the last update check exactly one
     * day back.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; each test only reads the server's address from the
        // host property.
        StandInServer.startShared();
    }

    /**
     * Movie cards, and no update check due (the preferences outlive a single test); DictService,
     * which MainApplication starts, is created as the system would and answers the tab's bind.
     */
    @Before
    public void setUp() {
        PreferenceHelper.getInstance().putBoolean("CARD_IS_MOVIE", true);
        // A last check at the current time means no update check is due, so the snackbar stays out
        // of tests that do not expect it.
        PreferenceHelper.getInstance().putLong("LAST_CHECK_UPDATE_TIME", System.currentTimeMillis());
        PreferenceHelper.getInstance().putBoolean("NEED_NOTIFY_INSTALL", false);
        Application app = RuntimeEnvironment.getApplication();
        // Takes the service start that the application queued. If some other start had been taken
        // first this would be null, and getComponent would throw.
        Intent started = shadowOf(app).getNextStartedService();
        DictService service = Robolectric.buildService(DictService.class, started).create().get();
        // Binds to DictService's component now receive this instance's binder, which the cards use
        // for pronunciation.
        shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), service.onBind(started));
    }

    /**
     * Leaves the process-wide settings as a first start has them, for the screens of later tests.
     */
    @After
    public void tearDown() {
        PreferenceHelper.getInstance().putBoolean("CARD_IS_MOVIE", true);
        UpdateStateManager.getInstance().setState(7);
    }

    @Test
    public void serverCardsSwipeToTheEndCardAndAMovieCardOpensItsClip() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = main.findViewById(R.id.card_list);
        // Cards arrive from the server off the main thread, so waitFor polls until at least one
        // card is laid out.
        waitFor(() -> cards.getChildCount() > 0);
        assertEquals("apple", frontWord(cards));

        // The movie card's start button must launch VideoActivity with the card's VideoBean; 4101
        // is the vid the server gives the first card.
        front(cards).findViewById(R.id.dict_first_card_start).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(4101, ((VideoBean) video.getParcelableExtra(VideoActivity.KEY_VIDEO_BEAN)).getVid());

        // The stack is apple, book, then the end card, so one swipe brings book to the front and a
        // second brings the end card.
        swipe(cards);
        assertEquals("book", frontWord(cards));
        swipe(cards);
        assertNotNull(front(cards).findViewById(R.id.end_card_img));
    }

    @Test
    public void wordCardDetailOpensTheTranslationOfItsWord() throws Exception {
        PreferenceHelper.getInstance().putBoolean("CARD_IS_MOVIE", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = main.findViewById(R.id.card_list);
        waitFor(() -> cards.getChildCount() > 0);
        View card = front(cards);
        // Word cards show the British phonetic with its prefix; the movie card layout has no
        // phonetic row.
        assertEquals("英[ˈæpl]", ((TextView) card.findViewById(R.id.dict_first_phonetic_txt)).getText().toString());

        card.findViewById(R.id.dict_first_card).performClick();
        // The 400 ms idle lets the flip from the first side finish before the second side's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, card.findViewById(R.id.dict_second_card).getVisibility());
        // The detail button opens TextTranslatorActivity with the card's word as the text to
        // translate.
        card.findViewById(R.id.dict_second_detail).performClick();
        Intent translate = shadowOf(main).getNextStartedActivity();
        assertEquals(TextTranslatorActivity.class.getName(), translate.getComponent().getClassName());
        assertEquals("apple", translate.getStringExtra(TextTranslatorActivity.KEY_ORIGINAL_TEXT));
    }

    /**
     * Four word cards and the end card: each card keeps its own size, centred in the list.
     */
    @Test
    public void wordCardsStandWholeInTheMiddleOfTheList() throws Exception {
        PreferenceHelper.getInstance().putBoolean("CARD_IS_MOVIE", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = main.findViewById(R.id.card_list);
        waitFor(() -> cards.getChildCount() > 0);
        View card = front(cards);
        // Equal measured and laid-out heights mean the list did not stretch or clip the card.
        assertEquals(card.getMeasuredHeight(), card.getHeight());
        // Both centres use integer division; for example, a 1000 px list needs a card whose top
        // and bottom average to 500.
        assertEquals(cards.getHeight() / 2, (card.getTop() + card.getBottom()) / 2);
    }

    /**
     * Two movie cards and the end card: none is hidden, so the cards behind stay shown while the
     * top one is dragged away, and the end card shows when it comes to the front.
     */
    @Test
    public void theCardsBehindStayShownWhileTheTopCardIsSwiped() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = main.findViewById(R.id.card_list);
        // Waiting for exactly three children makes sure both movie cards and the end card are laid
        // out before the first swipe.
        waitFor(() -> cards.getChildCount() == 3);

        swipe(cards);
        swipe(cards);
        assertNotNull(front(cards).findViewById(R.id.end_card_img));
        // An alpha of 1 means the end card is fully drawn, not left faded from the drag.
        assertEquals(1f, front(cards).getAlpha(), 0f);
    }

    /**
     * The cache keeps its own copy of the cards: switching the card type clears the stack's list,
     * and the cached movie cards still come back when the server is silent.
     */
    @Test
    public void cardTypeSwitchReloadsAndASilentServerFallsBackAfterThreeSecondsToTheCacheThenTheAssets() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = main.findViewById(R.id.card_list);
        waitFor(() -> cards.getChildCount() > 0);
        // The wait also checks for the phonetic row, which only word cards have, so a movie card
        // still on screen does not pass it.
        chooseCardType(R.id.card_word);
        waitFor(() -> cards.getChildCount() > 0 && front(cards).findViewById(R.id.dict_first_phonetic_txt) != null);
        assertEquals("apple", frontWord(cards));
        // The 3 s timers of the loads so far run out.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        // The current address is saved so the finally block can restore it for later tests.
        String server = System.getProperty(ApiConfig.HOST_PROPERTY);
        // Accepts connections and never answers.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty(ApiConfig.HOST_PROPERTY, "127.0.0.1:" + silent.getLocalPort());
            chooseCardType(R.id.card_movie);
            // After 2.9 s the list is still empty. The next 100 ms reaches the 3 s timeout, and
            // the cached movie cards are loaded.
            shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
            assertEquals(0, cards.getChildCount());
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            waitFor(() -> cards.getChildCount() > 0);
            assertNotNull(front(cards).findViewById(R.id.dict_first_card_start));
            assertEquals("apple", frontWord(cards));

            // A fresh install: nothing cached yet.
            ReflectionHelpers.setStaticField(DiskCacheManager.class, "instance", null);
            DiskCacheManager.init(folder.newFolder());
            chooseCardType(R.id.card_word);
            // The server is still silent, and with nothing cached the load after 3 s falls back to
            // the cards bundled in the assets.
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            waitFor(() -> cards.getChildCount() > 0);
            // The first word of the bundled CardWord.json.
            assertEquals("hello", frontWord(cards));
        } finally {
            System.setProperty(ApiConfig.HOST_PROPERTY, server);
        }
    }

    @Test
    public void phoneticRowPlaysItsAudioWithTheHornLoadingThenPlaying() throws Exception {
        PreferenceHelper.getInstance().putBoolean("CARD_IS_MOVIE", false);
        // The device's player: 200 ms to prepare a clip, which plays 800 ms.
        List<DataSource> played = new ArrayList<>();
        // Every data source given to a player is recorded; MediaInfo(800, 200) gives each clip an
        // 800 ms duration and a 200 ms prepare delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(800, 200);
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = main.findViewById(R.id.card_list);
        waitFor(() -> cards.getChildCount() > 0);
        ImageView horn = front(cards).findViewById(R.id.dict_first_phonetic_horn);
        View loading = front(cards).findViewById(R.id.dict_first_phonetic_loading);

        // The click swaps the horn for the loading view at once, while the player prepares the
        // word's _uk audio from the server's /audio path.
        horn.performClick();
        assertEquals(View.GONE, horn.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(DataSource.toDataSource("http://" + System.getProperty(ApiConfig.HOST_PROPERTY) + "/audio/apple_uk.wav"),
                played.get(played.size() - 1));

        // Once the 200 ms preparation ends, playback starts and the horn returns as an
        // AnimationDrawable.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, horn.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(horn.getDrawable() instanceof AnimationDrawable);

        // When the 800 ms clip completes, the horn goes back to a still image.
        shadowOf(Looper.getMainLooper()).idleFor(800, TimeUnit.MILLISECONDS);
        assertFalse(horn.getDrawable() instanceof AnimationDrawable);
    }

    /**
     * A copied word shows the tip, which fades out after 8 s; a word copied later shows its tip
     * again, fully opaque.
     */
    @Test
    public void aWordCopiedAfterTheFirstTipFadedShowsItsTip() throws Exception {
        // Clearing the last copied word makes "apple" count as a new copy.
        PreferenceHelper.getInstance().putString("LAST_COPY_WORD", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        View tip = main.findViewById(R.id.dict_tips);

        clipboard.setPrimaryClip(ClipData.newPlainText("", "apple"));
        // The clipboard listener shows the tip in the same call as setPrimaryClip, without any
        // looper idle.
        assertEquals(View.VISIBLE, tip.getVisibility());
        // 8 s shown, then the 500 ms fade.
        shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
        assertEquals(View.GONE, tip.getVisibility());

        clipboard.setPrimaryClip(ClipData.newPlainText("", "book"));
        // The tip text is a fixed prefix, two spaces and the copied word.
        assertEquals("点击查询  book", ((TextView) main.findViewById(R.id.dict_tips_text)).getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        // An alpha of 1 shows that the fade of the first tip was undone before the tip was shown
        // again.
        assertEquals(1F, tip.getAlpha(), 0F);
    }

    /**
     * Once the home screen is gone, a card type chosen on the next one reloads only the new tab:
     * the closed tab stays as it was left.
     */
    @Test
    public void aClosedHomeScreenNoLongerReloadsWhenTheCardTypeChanges() throws Exception {
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView closedCards = closed.get().findViewById(R.id.card_list);
        waitFor(() -> closedCards.getChildCount() > 0);
        View closedLoading = closed.get().findViewById(R.id.loading_wrapper);
        // The item count is taken before destroy, so later changes to this closed list would show
        // up in the final assertion.
        int closedCount = closedCards.getAdapter().getItemCount();
        closed.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = main.findViewById(R.id.card_list);
        waitFor(() -> cards.getChildCount() > 0);
        chooseCardType(R.id.card_word);
        // Only the live screen's tab shows its loading view; the destroyed one keeps its view
        // hidden and its item count unchanged.
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_wrapper).getVisibility());
        assertEquals(View.GONE, closedLoading.getVisibility());
        assertEquals(closedCount, closedCards.getAdapter().getItemCount());
    }

    /**
     * A check found the newer version of the stand-in server: the snackbar offers it; a second start
     * the same day asks no more; the snackbar slides away as the download starts, which writes the
     * package and hands it to the installer.
     */
    @Test
    public void updateIsOfferedOnceADayThenDownloadedAndHandedToTheInstaller() throws Exception {
        // A last check exactly one day ago makes a check due on this start.
        PreferenceHelper.getInstance().putLong("LAST_CHECK_UPDATE_TIME", System.currentTimeMillis() - DAY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = main.findViewById(R.id.dict_update);
        // The check runs in the background; after 500 ms, waitFor covers the rest until the
        // snackbar is made visible.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        TextView install = main.findViewById(R.id.update_install);
        assertEquals(main.getString(R.string.update_now), install.getText().toString());
        // 300 ms lets the snackbar slide fully in, so it has a visible rectangle on screen.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertTrue(bar.getGlobalVisibleRect(new Rect()));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // The real 300 ms sleep gives any background check time to answer before idle() delivers
        // it, so GONE is not just a reply that had not arrived yet.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, again.findViewById(R.id.dict_update).getVisibility());

        install.performClick();
        // The package file named for 200 appears only once the download has written it.
        File apk = new File(ApkUtils.getApkPath(200));
        waitFor(() -> apk.exists());
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        // After the slide-out animation the bar has no visible rectangle left.
        assertFalse(bar.getGlobalVisibleRect(new Rect()));
        assertEquals(4096, apk.length());
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer receives the package through a content URI, not a file path.
        assertEquals("content", installer.getData().getScheme());
        assertEquals("dict_200.apk", installer.getData().getLastPathSegment());
    }

    /**
     * Uses the real settings screen, so the change reaches the home screen the same way a user's
     * choice would, and the settings screen is destroyed afterwards.
     */
    private static void chooseCardType(int id) {
        ActivityController<CardSettingActivity> setting = Robolectric.buildActivity(CardSettingActivity.class).setup();
        setting.get().findViewById(id).performClick();
        setting.pause().stop().destroy();
    }

    /**
     * The top card: CardLayoutManager adds the stack from the back, so it is the last child.
     */
    private static View front(RecyclerView cards) {
        return cards.getChildAt(cards.getChildCount() - 1);
    }

    private static String frontWord(RecyclerView cards) {
        // Only cards with a dict_first_word view work here; on the end card findViewById returns
        // null and this throws.
        return ((TextView) front(cards).findViewById(R.id.dict_first_word)).getText().toString();
    }

    /**
     * A finger drags the top card to the left and lets go; the screen draws the list after each
     * move.
     */
    private static void swipe(RecyclerView cards) {
        // Ten moves of 40 px each, 10 ms apart, then an up event at 400 px left of centre. For a
        // 1080 px wide list that runs from 540 down to 140. Each move draws the list, so any
        // effects applied during drawing are computed, and the 1 s idle lets the card fly off and
        // the stack settle.
        long t = SystemClock.uptimeMillis();
        float x = cards.getWidth() / 2f;
        float y = cards.getHeight() / 2f;
        Canvas screen = new Canvas(Bitmap.createBitmap(cards.getWidth(), cards.getHeight(), Bitmap.Config.ARGB_8888));
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
            cards.draw(screen);
        }
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 400, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }
}
