/*
 * Runs SpeechHelper's synthesizer under the paused main looper and records the listener calls it
 * makes: begin, each progress percent, and completed. Virtual time advances only through idle, so
 * how many callbacks arrive depends on the speed set with setSpeed. The test also checks that
 * stop, or a new speak call with empty text, ends the stream with no completion.
 */
package com.evrovan.talking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.iflytek.cloud.SpeechError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Read aloud: the horn listener's callbacks as SpeechHelper drives them, and the speed setting. */
@RunWith(RobolectricTestRunner.class)
public class SpeechHelperTest {

    /**
     * Shared order log of begin, progress percents and completed; buffer, pause, resume and event
     * callbacks are ignored.
     */
    private final List<String> calls = new ArrayList<>();

    private final SpeechHelper.SpeakListener listener = new SpeechHelper.SpeakListener() {
        @Override
        public void onSpeakBegin() {
            calls.add("begin");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            calls.add(String.valueOf(percent));
        }

        @Override
        public void onCompleted(SpeechError error) {
            calls.add("completed");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        }
    };

    private SpeechHelper helper;

    @Before
    public void setUp() {
        // init is called before getInstance in every test.
        SpeechHelper.init(RuntimeEnvironment.getApplication());
        helper = SpeechHelper.getInstance();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void speakDrivesTheListenerToCompletionAndStopCutsIt() {
        // At speed 50, the five-character "hello" reports progress in steps of 100 / 5 = 20 and
        // completes within 1 s.
        helper.setSpeed("50");
        assertEquals(0, helper.speak("hello", listener));
        idle(1000);
        assertEquals(Arrays.asList("begin", "20", "40", "60", "80", "100", "completed"), calls);

        calls.clear();
        // Four characters give steps of 25. After 30 ms only the first step has arrived, and stop
        // prevents the rest and the completion.
        helper.speak("你好世界", listener);
        idle(30);
        helper.stop();
        idle(1000);
        assertEquals(Arrays.asList("begin", "25"), calls);

        // Empty text stops the speech in progress and starts none.
        calls.clear();
        helper.speak("hello", listener);
        idle(30);
        // Empty text returns a non-zero code instead of 0, and the earlier speech stops after its
        // first step.
        assertEquals(-1235, helper.speak("", listener));
        idle(1000);
        assertEquals(Arrays.asList("begin", "20"), calls);
    }

    @Test
    public void theSpeedSettingPacesTheSynthesizer() {
        // At speed 5, after 900 ms there are five calls: begin and steps 20 to 80. The last step
        // and the completion arrive by 1100 ms.
        helper.setSpeed("5");
        helper.speak("hello", listener);
        idle(900);
        assertEquals(5, calls.size());
        idle(200);
        assertEquals("completed", calls.get(calls.size() - 1));

        calls.clear();
        // At speed 30 the whole word completes within 200 ms.
        helper.setSpeed("30");
        helper.speak("hello", listener);
        idle(200);
        assertEquals("completed", calls.get(calls.size() - 1));
    }
}
