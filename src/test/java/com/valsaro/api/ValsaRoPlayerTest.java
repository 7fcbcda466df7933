package com.valsaro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The player SDK driven through its facade as the app's MediaController drives it, against the
 * stand-in video-info server and the clock-driven decoder.
 */
@RunWith(RobolectricTestRunner.class)
public class ValsaRoPlayerTest {

    private final List<String> events = new ArrayList<>();
    private ValsaRoPlayer player;
    private SohuScreenView screen;
    private int lastPosition = -1;
    private int lastDuration = -1;

    @BeforeClass
    public static void startServer() {
        StandInServer.startShared();
    }

    @Before
    public void setUp() {
        SohuPlayerSDK.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        screen = new SohuScreenView(activity);
        container.addView(screen);
        activity.setContentView(container);
        player = new ValsaRoPlayer();
        player.setSohuScreenView(screen);
        player.setSohuPlayerMonitor(new SohuPlayerMonitor() {
            @Override
            public void onStartLoading() {
                events.add("loading");
            }

            @Override
            public void onLoadSuccess() {
                events.add("loaded");
            }

            @Override
            public void onLoadFail(SohuPlayerLoadFailure failure) {
                events.add("loadFail " + failure);
            }

            @Override
            public void onPreparing() {
                events.add("preparing");
            }

            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public void onPlay() {
                events.add("play");
            }

            @Override
            public void onPause() {
                events.add("pause");
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }

            @Override
            public void onError(SohuPlayerError error) {
                events.add("error " + error);
            }

            @Override
            public void onProgressUpdated(int current, int duration) {
                lastPosition = current;
                lastDuration = duration;
            }
        });
    }

    @After
    public void tearDown() {
        player.release();
    }

    @Test
    public void clipPlaysPausesSeeksAndCompletesAtItsLength() {
        player.setDataSource(new SohuPlayerItemBuilder("0", 0L, 7001L, 1).setStartPosition(1000));
        player.play();
        waitFor("play");
        assertEquals("[loading, loaded, preparing, prepared, play]", events.toString());
        assertTrue(player.isPlaybackState());
        assertEquals(1, screen.getChildCount());

        idle(2000);
        // Two seconds on from the start at 1 s, as last read by the once-a-second progress tick.
        assertTrue("position " + lastPosition, lastPosition >= 2500 && lastPosition <= 3000);
        assertEquals(6500, lastDuration);

        player.pause();
        idle(2000);
        assertTrue(events.contains("pause"));
        assertFalse(player.isPlaybackState());

        player.play();
        player.seekTo(5000);
        waitFor("play", 3);
        assertEquals(5000, lastPosition);

        idle(2000);
        assertTrue(events.toString(), events.contains("complete"));
        assertFalse(player.isPlaybackState());
    }

    @Test
    public void unknownVideoFailsToLoadAndUnreadableClipIsANetworkError() {
        player.setDataSource(new SohuPlayerItemBuilder("0", 0L, 7999L, 1));
        player.play();
        waitFor("loadFail OTHER");
        assertFalse(events.contains("prepared"));

        player.setDataSource(new SohuPlayerItemBuilder("0", 0L, 7004L, 1));
        player.play();
        waitFor("error NETWORK");
        assertFalse(player.isPlaybackState());
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private void waitFor(String event) {
        waitFor(event, 1);
    }

    /**
     * Runs the main looper, without moving its clock, until the event has come the given number
     * of times; the video info, the clip and the seek are read on other threads.
     */
    private void waitFor(String event, int times) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            int count = 0;
            for (String e : events) {
                if (e.equals(event)) {
                    count++;
                }
            }
            if (count >= times) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no " + event + " in " + events);
    }
}
