/*
 * Drives the clipboard-to-popup path under Robolectric: a DictService is created by hand, the
 * clipboard is written, and the tests check the Dict tab's tip, the delayed start of
 * CrossingDictActivity, and what the popup does with the translation the shared server returns.
 * The service registers on the default EventBus, so each test that creates one must leave it in
 * service for stopService to unregister; otherwise an old service would keep reacting to later
 * copies. Copies go through copy(), which spaces them past the service's 500 ms gap and runs the
 * popup's 300 ms delay, and nextPopupText then reads the queued start, if any.
 */
package com.evrovan.dictionary.crossing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.dictionary.DictService;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.event.Status;
import com.evrovan.dictionary.home.MainActivity;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.widgets.MenuTextView;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Crossing: DictService watches the clipboard (Robolectric's clipboard calls the listeners
 * of this app, as Android 10+ does for the app in front), posts the copy to the Dict tab's tip and
 * opens the popup, which translates through the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossingDictActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    private DictService service;

    @BeforeClass
    public static void startServer() {
        StandInServer.startShared();
    }

    @Before
    public void defaultSettings() {
        // The preferences object outlives a single test.
        PreferenceHelper.getInstance().putBoolean("COPY_NEED_TRANSLATE", true);
        PreferenceHelper.getInstance().putBoolean("COPY_ONLY_ENLISH", false);
        PreferenceHelper.getInstance().putString("LAST_COPY_WORD", "");
    }

    @After
    public void stopService() {
        // The service never leaves the event bus, which outlives the test.
        EventBus.getDefault().unregister(service);
    }

    /**
     * Only create() runs, which is enough for the service to register and start listening; no
     * start command is delivered.
     */
    private void startService() {
        // MainApplication's startService is only recorded here.
        service = Robolectric.buildService(DictService.class).create().get();
    }

    /**
     * A copy more than 500 ms (by the wall clock the service reads) after the one before, and the
     * popup's 300 ms.
     */
    private void copy(String text) throws InterruptedException {
        // Real time, not looper time, because the service measures the gap with the wall clock;
        // 510 leaves a 10 ms margin over 500.
        Thread.sleep(510);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Returns null when nothing was started, so a missing popup reads as null, not as a failure;
     * any start that is not the popup fails the assertion.
     */
    private String nextPopupText() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(CrossingDictActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getCharSequenceExtra(CrossingDictActivity.COPY_TEXT).toString();
    }

    @Test
    public void aCopyShowsTheTipAndThePopupWhichTranslatesReadsCopiesAndOpensTheDetail() throws Exception {
        startService();
        // The Dict tab binds the running service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DictService.class), service.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting up MainActivity may queue starts of its own; dropping them makes the next
        // started activity the popup.
        shadowOf(app).clearNextStartedActivities();

        clipboard.setPrimaryClip(ClipData.newPlainText("", "I like apples"));
        assertEquals("点击查询  I like ap...", main.<TextView>findViewById(R.id.dict_tips_text).getText().toString());
        // The popup is not started at once but only after 300 ms of main-looper time.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CrossingDictActivity.class.getName(), intent.getComponent().getClassName());

        CrossingDictActivity popup = Robolectric.buildActivity(CrossingDictActivity.class, intent).setup().get();
        TextView translation = popup.findViewById(R.id.crossing_translate_text);
        // The translation arrives off the main thread, so this polls for at most 250 × 20 ms,
        // about 5 s, idling the looper each round to deliver the result.
        for (int i = 0; i < 250 && translation.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("I like apples", popup.<TextView>findViewById(R.id.crossing_text).getText().toString());
        assertEquals("我喜欢苹果", translation.getText().toString());

        // Read aloud: the speaker loads, then plays while the text is read.
        ViewGroup speaker = popup.findViewById(R.id.crossing_img_bottom_sound);
        speaker.performClick();
        // The child at index 1 is shown while the speech loads and hidden once 10 ms of looper
        // time have passed.
        assertEquals(View.VISIBLE, speaker.getChildAt(1).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(View.GONE, speaker.getChildAt(1).getVisibility());

        popup.findViewById(R.id.crossing_copy).performClick();
        assertEquals("我喜欢苹果", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(popup.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        popup.findViewById(R.id.crossing_detail_content).performClick();
        Intent detail = shadowOf(popup).getNextStartedActivity();
        assertEquals(TextTranslatorActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("I like apples", detail.getStringExtra(TextTranslatorActivity.KEY_ORIGINAL_TEXT));
        assertEquals(6, detail.getIntExtra(TextTranslatorActivity.KEY_FROM, 0));
        // Opening the detail screen also finishes the popup.
        assertTrue(popup.isFinishing());
    }

    @Test
    public void anInAppCopyOpensNoPopupOnceAndALinkNever() throws Exception {
        startService();

        // Copying from one of the app's own texts posts the one-shot suppression first.
        MenuTextView text = new MenuTextView(app);
        text.setTextIsSelectable(true);
        text.setText("apple");
        Selection.setSelection((Spannable) text.getText(), 0, 5);
        // The copy goes through the view's own menu action, so the clipboard change and the
        // suppression both come from it.
        text.onTextContextMenuItem(android.R.id.copy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("apple", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The 300 ms above passed, yet no popup: the suppression was used up by this copy.
        assertNull(nextPopupText());

        copy("https://example.com/apple");
        // A link is ignored even with no suppression pending.
        assertNull(nextPopupText());
        copy("pear");
        // Suppression was one-shot, so an ordinary word after it opens the popup again.
        assertEquals("pear", nextPopupText());
    }

    @Test
    public void aDestroyedServiceNoLongerActsOnCopies() throws Exception {
        ServiceController<DictService> controller = Robolectric.buildService(DictService.class).create();
        service = controller.get();
        // Destroyed before any copy; the event below would turn the feature back on for a live
        // service.
        controller.destroy();
        // The crossing switch turned on again, as the settings screen posts it.
        Status on = new Status();
        on.retryCount = 1;
        on.dirty = true;
        EventBus.getDefault().post(on);

        copy("hello");
        assertNull(nextPopupText());
        // LAST_COPY_WORD still holds the value defaultSettings wrote, so nothing recorded the copy
        // either.
        assertEquals("", PreferenceHelper.getInstance().getString("LAST_COPY_WORD", ""));
    }

    @Test
    public void theStoredSettingsAreReadWhenTheServiceStarts() throws Exception {
        PreferenceHelper.getInstance().putBoolean("COPY_NEED_TRANSLATE", false);
        startService();
        copy("hello");
        assertNull(nextPopupText());
        // Unregisters the first service, so only the one created next can react to the following
        // copies.
        stopService();

        PreferenceHelper.getInstance().putBoolean("COPY_NEED_TRANSLATE", true);
        PreferenceHelper.getInstance().putBoolean("COPY_ONLY_ENLISH", true);
        startService();
        // With only-English on, a Chinese copy opens nothing while the English one after it does.
        copy("你好");
        assertNull(nextPopupText());
        copy("hello world");
        assertEquals("hello world", nextPopupText());
    }
}
