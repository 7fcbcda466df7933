/*
 * Drives the debug screen end to end under Robolectric. It starts the shared StandInServer and
 * hands MainActivity a DictService binder, registered for the service the application had already
 * started. It also records every clip that the shadow media player is asked to play. It then opens
 * DebugActivity from the click on the hidden dict_debug button, checks the nested bold and italic
 * spans of the formatted text, taps text1 to play a clip, and checks both the requested URL and
 * the event names the player logs.
 */
package com.evrovan.dictionary.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.evrovan.dictionary.DictService;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.home.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/**
 * The debug screen behind the Dict tab's hidden button: it formats markup and plays a clip
 * through AudioPlayer, logging the player's events.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void hiddenDictButtonOpensTheScreenThatFormatsMarkupAndPlaysAudio() {
        StandInServer.startShared();
        Application app = RuntimeEnvironment.getApplication();
        // The service intent was recorded as started before MainActivity is built; its component
        // is needed for the binding registration that follows.
        Intent started = shadowOf(app).getNextStartedService();
        DictService service = Robolectric.buildService(DictService.class, started).create().get();
        // Registering the binder means MainActivity's bindService for that component receives this
        // service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), service.onBind(started));
        List<DataSource> played = new ArrayList<>();
        // Every data source the shadow player prepares is recorded, and each one reports a 500 ms
        // duration with a 100 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(500, 100);
        });

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = main.findViewById(R.id.dict_debug);
        // The button is GONE, yet performClick still runs its listener, because a hidden view can
        // be clicked in code.
        assertEquals(View.GONE, button.getVisibility());
        button.performClick();
        // The screen is built from the intent that the click started, so the extras the button
        // sets are the ones used.
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();

        // <Bold><Bold><Italic>Test</Italic>Italic</Bold></Bold>
        Spanned text = (Spanned) ((TextView) debug.findViewById(R.id.format_text)).getText();
        assertEquals("TestItalic", text.toString());
        // Characters 0 to 3 lie under both Bold spans and the Italic span, so OR-ing their styles
        // gives BOLD_ITALIC; character 4 lies under the Bold spans only, giving BOLD.
        assertEquals(Typeface.BOLD_ITALIC, style(text, 0));
        assertEquals(Typeface.BOLD, style(text, 4));

        debug.findViewById(R.id.text1).performClick();
        // 600 ms covers the 100 ms preparation plus the 500 ms playback set above, so the player
        // reaches completion.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        // The spoken text reaches the URL with its quotes encoded as %22 and its spaces as %20.
        assertEquals(DataSource.toDataSource("http://translate.example/reventondc/microsoftGetSpeakFile"
                + "?spokenDialect=en&media=mp3&text=%22we%20are%20family%22"), played.get(0));
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("player")) {
            // Only the event name before '=' is kept, so every message logged under the player tag
            // must contain '='.
            events.add(item.msg.substring(0, item.msg.indexOf('=')));
        }
        // containsAll ignores order and any extra events, and the collected list doubles as the
        // failure message.
        assertTrue(events.toString(), events.containsAll(Arrays.asList("onLoading", "onStart", "onComplete")));
    }

    /**
     * The styles of the spans over one character.
     */
    private static int style(Spanned text, int at) {
        // Starts from NORMAL, which is 0, and ORs in each covering span's style; a BOLD span plus
        // an ITALIC span gives 1 | 2 = 3, which is BOLD_ITALIC.
        int style = Typeface.NORMAL;
        for (StyleSpan span : text.getSpans(at, at + 1, StyleSpan.class)) {
            style |= span.getStyle();
        }
        return style;
    }
}
