/*
 * Drives the translator, crossing and card settings screens under Robolectric and checks each
 * choice in two places: in PreferenceHelper, and in the code that reads it. The read-aloud speed
 * is checked by how long SpeechHelper takes to finish a word, the crossing switches by whether
 * clipboard copies start CrossingDictActivity while DictService exists, and the card choice by
 * which card layout MainActivity's list shows. Before every test, onWifi starts the shared
 * StandInServer and makes a Wi-Fi network active. The helpers tap and idle move the main looper's
 * clock forward, so work posted after a touch or a copy runs before the next assertion.
 */
package com.evrovan.dictionary.home.mine;

import static com.evrovan.dictionary.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrovan.dictionary.DictService;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.crossing.CrossingDictActivity;
import com.evrovan.dictionary.home.MainActivity;
import com.evrovan.talking.SpeechHelper;
import com.iflytek.cloud.SpeechError;
import com.suke.widget.SwitchButton;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * Settings: each choice is stored and changes what reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void onWifi() {
        // The server is started before any screen is built, so requests made while a screen is set
        // up find it.
        StandInServer.startShared();
        // On Wi-Fi, named as a device names it (the reporters send the network's name).
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo builds a connected TYPE_WIFI network. Making it the active network
        // lets connectivity checks see the device as online.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    private static void idle(long ms) {
        // Runs the main looper's posted and delayed tasks that fall due within the next ms, moving
        // its clock forward by ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger's tap on a switch. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // DOWN and UP land on the same point (5,5), 50 ms apart, so they form a short tap rather
        // than a drag; the switch's own touch handling then decides the toggle, instead of a
        // performClick call.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // One second of looper time lets work posted by the toggle, such as a change listener
        // writing the preference, run before the caller reads anything.
        idle(1000);
    }

    /** Whether "hello" is read to its end within ms at the read-aloud speed now set. */
    private static boolean readAloudWithin(long ms) {
        // A one-element array lets the anonymous listener set a flag that the enclosing method
        // then reads.
        final boolean[] done = {false};
        SpeechHelper.getInstance().speak("hello", new SpeechHelper.SpeakListener() {
            public void onSpeakBegin() {}
            public void onBufferProgress(int p, int b, int e, String info) {}
            public void onSpeakPaused() {}
            public void onSpeakResumed() {}
            public void onSpeakProgress(int p, int b, int e) {}
            public void onCompleted(SpeechError error) { done[0] = true; }
            public void onEvent(int type, int a, int b, Bundle obj) {}
        });
        // Whether onCompleted runs within ms depends on the speed now stored. The asserts below
        // show that 200 ms is too short at the low default and long enough at speed 30.
        idle(ms);
        // Stopping ends any speech still running, so it cannot complete during a later check.
        SpeechHelper.getInstance().stop();
        return done[0];
    }

    @Test
    public void translatorSettingsKeepTheAutoSwitchAndTheReadAloudSpeed() {
        ActivityController<TranslatorSettingActivity> controller =
                Robolectric.buildActivity(TranslatorSettingActivity.class).setup();
        TranslatorSettingActivity settings = controller.get();
        TextView speedLabel = settings.findViewById(R.id.speed_tv);
        // A fresh install starts with the low-speed label.
        assertEquals("慢速", speedLabel.getText().toString());

        SwitchButton auto = settings.findViewById(R.id.switch_button);
        assertFalse(auto.isChecked());
        tap(auto);
        assertTrue(PreferenceHelper.getInstance().getBoolean("isAuto", false));
        // A second, newly built TranslatorSettingActivity shows the switch checked, so the state
        // is read back from the stored isAuto value and not only held in the first screen's view.
        assertTrue(Robolectric.buildActivity(TranslatorSettingActivity.class).setup().get()
                .<SwitchButton>findViewById(R.id.switch_button).isChecked());

        settings.findViewById(R.id.rl_setting_speed).performClick();
        // The speed screen is opened for a result. The same intent is used to build
        // SpeedSettingActivity and later to deliver the result back.
        Intent forSpeed = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SpeedSettingActivity.class.getName(), forSpeed.getComponent().getClassName());
        SpeedSettingActivity speed = Robolectric.buildActivity(SpeedSettingActivity.class, forSpeed).setup().get();
        assertEquals(View.VISIBLE, speed.findViewById(R.id.im_low).getVisibility());
        assertFalse(readAloudWithin(200));

        speed.findViewById(R.id.rl_setting_speed_high).performClick();
        assertEquals(View.VISIBLE, speed.findViewById(R.id.im_high).getVisibility());
        assertEquals(View.GONE, speed.findViewById(R.id.im_low).getVisibility());
        // Choosing high stores 30 under tts_Speed. Because the default passed to getInt is 5, this
        // assertion would fail if nothing had been stored.
        assertEquals(30, PreferenceHelper.getInstance().getInt("tts_Speed", 5));
        assertTrue(readAloudWithin(200));

        speed.findViewById(R.id.iv_btn_back).performClick();
        assertTrue(speed.isFinishing());
        // Back finishes the speed screen, and the result is passed back by hand as
        // RESULT_CANCELED; the label still changes to the fast text, so updating it does not
        // depend on a success code.
        shadowOf(settings).receiveResult(forSpeed, Activity.RESULT_CANCELED, null);
        assertEquals("快速", speedLabel.getText().toString());
    }

    @Test
    public void crossingSwitchesReachDictServiceAndTheClipboardWatch() {
        Application app = RuntimeEnvironment.getApplication();
        // DictService is created for the clipboard checks below, which expect a copy to start
        // CrossingDictActivity while the service exists.
        Robolectric.buildService(DictService.class).create();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        CrossingSettingActivity crossing = Robolectric.buildActivity(CrossingSettingActivity.class).setup().get();
        SwitchButton copyToTranslate = crossing.findViewById(R.id.switch_button_crossing);
        SwitchButton onlyEnglish = crossing.findViewById(R.id.switch_button_not_chinese);
        assertTrue(copyToTranslate.isChecked());
        // The defaults are copy-to-translate on and only-English off.
        assertFalse(onlyEnglish.isChecked());

        tap(onlyEnglish);
        assertTrue(PreferenceHelper.getInstance().getBoolean("COPY_ONLY_ENLISH", false));
        clipboard.setPrimaryClip(ClipData.newPlainText("", "你好"));
        idle(400);
        // With COPY_ONLY_ENLISH on, copying Chinese text starts nothing within 400 ms. The English
        // copy that follows does start the popup, carrying its text in crossing_copy_text.
        assertNull(shadowOf(app).getNextStartedActivity());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "hello"));
        idle(400);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(CrossingDictActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("hello", popup.getCharSequenceExtra("crossing_copy_text").toString());

        tap(copyToTranslate);
        assertFalse(PreferenceHelper.getInstance().getBoolean("COPY_NEED_TRANSLATE", true));
        // Turning copy-to-translate off stores false and also hides the row that holds the
        // only-English switch.
        assertEquals(View.GONE, crossing.findViewById(R.id.crossing_only_en_ll).getVisibility());
        // 600 ms of looper time pass between the toggle and the next copy, so the absence of a
        // popup afterwards comes from the stored switch.
        idle(600);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "world"));
        idle(400);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cardSettingIsStoredWhenTheScreenClosesAndTheDictTabReloads() throws Exception {
        // Movie cards are stored as the starting choice, so the dict tab first shows a card
        // holding dict_first_card_img.
        PreferenceHelper.getInstance().putBoolean("CARD_IS_MOVIE", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cardList = main.findViewById(R.id.card_list);
        waitFor(() -> showsCard(cardList, R.id.dict_first_card_img));

        ActivityController<CardSettingActivity> controller = Robolectric.buildActivity(CardSettingActivity.class).setup();
        CardSettingActivity cards = controller.get();
        assertEquals(View.VISIBLE, cards.findViewById(R.id.card_movie_img).getVisibility());
        cards.findViewById(R.id.card_word).performClick();
        assertEquals(View.VISIBLE, cards.findViewById(R.id.card_word_img).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.card_movie_img).getVisibility());
        // Tapping the word card only moves the check mark; the stored value still says movie while
        // the screen stays open.
        assertTrue(PreferenceHelper.getInstance().getBoolean("CARD_IS_MOVIE", true));
        cards.findViewById(R.id.iv_btn_back).performClick();
        // The choice is stored while the screen closes, which the next assertion shows. The
        // still-running MainActivity then reloads into word cards, which hold dict_first_card_bg
        // and lack dict_first_card_img.
        controller.pause().stop().destroy();
        assertFalse(PreferenceHelper.getInstance().getBoolean("CARD_IS_MOVIE", true));
        waitFor(() -> showsCard(cardList, R.id.dict_first_card_bg));
        assertFalse(showsCard(cardList, R.id.dict_first_card_img));
    }

    /** Whether a card of the stack holds a view with this id (movie and word cards differ). */
    private static boolean showsCard(RecyclerView cards, int id) {
        // Only attached children are searched, so a card outside the laid-out area counts as
        // absent.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i).findViewById(id) != null) {
                return true;
            }
        }
        return false;
    }
}
