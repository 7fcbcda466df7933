/*
 * Drives the MediaController singleton and checks what the layout's controls show at each step.
 * Each test starts with a fresh plain Activity on a connected Wi-Fi network and a new layout in
 * it. tearDown releases the shared controller after every test. Two ways of running the looper
 * matter. waitUntil runs queued work without moving the clock, for results produced on other
 * threads. idle(ms) moves the looper clock forward, which advances the clip's playback.
 */
package com.evrovan.dictionary.translate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.bean.CardMovieBean;
import com.evrovan.dictionary.translate.data.json.VideoBean;
import com.evrovan.dictionary.video.VideoActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * A clip of a VideoBean played by MediaController.startPlay in a FinalVideoLayout (in VideoActivity,
 * or inline as a list item), through the player SDK, the stand-in video-info server and the
 * clock-driven decoder.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaControllerTest {

    private Activity activity;
    private FinalVideoLayout layout;
    /**
     * One instance serves every test, and tearDown releases it after each one.
     */
    private final MediaController controller = MediaController.getInstance();

    @BeforeClass
    public static void startServer() {
        StandInServer.startShared();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A connected Wi-Fi network, as a device has.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Without an active network the controller shows the no-network error; the last error case
        // sets null to check exactly that.
        shadowOf(connectivity()).setActiveNetworkInfo(wifi);
        // The VideoActivity test replaces this activity and layout with the activity's own.
        layout = new FinalVideoLayout(activity);
        activity.setContentView(layout);
    }

    @After
    public void tearDown() {
        // Stops playback, then runs the looper to deliver whatever is already queued.
        controller.release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Like the movie card: site 1, the clip from start to end ("HH:MM:SS").
     */
    private static VideoBean bean(long vid, String start, String end) {
        CardMovieBean card = new CardMovieBean();
        card.setVid(vid);
        card.setVideoName("clip " + vid);
        card.setStartTime(start);
        card.setEndTime(end);
        return new VideoBean(card);
    }

    /**
     * VideoActivity (as the movie card and the video tab open it) starts the clip in onResume.
     */
    @Test
    public void clipPlaysInVideoActivityPausesSeeksAndEndsAtItsLength() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra(VideoActivity.KEY_VIDEO_BEAN, bean(4101, "00:00:01", "00:01:30"));
        // setup runs through onResume, which starts the clip, so no startPlay call is needed here.
        activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        layout = activity.findViewById(R.id.player_final_layout);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controller.isPlaying();
            }
        });
        // While playing, the start button and the cover are hidden and the play button shows the
        // pause image.
        assertEquals(View.GONE, layout.mStartPlay.getVisibility());
        assertEquals(View.GONE, layout.mCoverLayout.getVisibility());
        assertEquals(R.drawable.controller_pause, playImageRes());
        // "See the whole video" hands the clip to the outside video app.
        layout.findViewById(R.id.small_see_whole_video_btn).performClick();
        // Robolectric records the started activity instead of launching it, and the vid is passed
        // along as a string extra.
        Intent whole = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whole.getAction());
        assertEquals("4101", whole.getStringExtra("vid"));

        // 3000 ms of looper time plays the clip forward.
        idle(3000);
        // The clip started at 1 s; the labels count from there (the once-a-second progress reads
        // the decoder's last half-second report), the total is what is left to 90 s.
        assertEquals("00:02", text(R.id.small_current_text));
        // The 90 s end minus the 1 s start gives 89 s, shown as /01:29.
        assertEquals("/01:29", text(R.id.small_total_text));

        // A click while playing pauses; the next click resumes.
        layout.findViewById(R.id.small_play_img).performClick();
        idle(1000);
        assertFalse(controller.isPlaying());
        assertEquals(R.drawable.controller_play, playImageRes());

        layout.findViewById(R.id.small_play_img).performClick();
        // Seeks through the controller's listener to 65000 ms. With the 1 s start, the label then
        // reads 01:04.
        controller.mListener.onSeekTo(65000);
        // The seek completes on another thread, so this waits without moving the clock.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controller.isPlaying() && "01:04".equals(text(R.id.small_current_text));
            }
        });

        // After two more seconds of looper time the clip has ended. Playback stops, and the start
        // button and the cover show again.
        idle(2000);
        assertFalse(controller.isPlaying());
        assertEquals(View.VISIBLE, layout.mStartPlay.getVisibility());
        assertEquals(View.VISIBLE, layout.mCoverLayout.getVisibility());
    }

    @Test
    public void unknownVideoUnreadableClipAndNoNetworkShowTheirErrors() throws Exception {
        // A vid the server doesn't know shows the loading-failure message.
        layout.setPlayDataSource(bean(7999, "00:00:00", "00:00:10"));
        controller.startPlay(layout);
        waitForError(R.string.alert_loading_error_fail);

        // A clip that can't be read shows the network player error and leaves the controller
        // stopped.
        layout.setPlayDataSource(bean(7004, "00:00:00", "00:00:10"));
        controller.startPlay(layout);
        waitForError(R.string.alert_player_error_network);
        assertFalse(controller.isPlaying());

        // With no active network even the known vid fails, and the error button offers a retry.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        layout.setPlayDataSource(bean(4101, "00:00:00", "00:00:10"));
        controller.startPlay(layout);
        waitForError(R.string.video_net_error);
        assertEquals(activity.getString(R.string.video_net_error_retry), text(R.id.player_error_btn_txt));
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Reads back the drawable resource the image was created from, so play and pause compare as
     * resource ids.
     */
    private int playImageRes() {
        ImageView play = layout.findViewById(R.id.small_play_img);
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    /**
     * Searches the control layout, where the labels and error views live.
     */
    private String text(int id) {
        return ((TextView) layout.getControlLayout().findViewById(id)).getText().toString();
    }

    /**
     * The message must match as well as the error view being visible. An error still shown from
     * the previous step in the sequence therefore doesn't count.
     */
    private void waitForError(final int message) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return layout.getControlLayout().findViewById(R.id.control_error).getVisibility() == View.VISIBLE
                        && activity.getString(message).equals(text(R.id.player_error_txt));
            }
        });
    }

    /**
     * Moves the main looper's clock forward by ms, running everything that falls due in that span.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper, without moving its clock, until the condition holds; the video info,
     * the clip and the seek are read on other threads.
     */
    private void waitUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 20 ms sleep come to about 10 s of real time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
