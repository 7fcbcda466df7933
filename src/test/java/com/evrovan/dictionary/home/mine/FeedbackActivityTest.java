/*
 * Checks that feedback from the Mine tab and word corrections from RecorrectActivity are sent only
 * when some real text has been written. Both screens post the text to the server, finish once it
 * answers, and show the thanks toast. setUp reports a connected Wi-Fi network so the requests are
 * allowed to go out. FeedbackActivity swaps a grey button for the commit button as the idea field
 * fills, while RecorrectActivity always shows its commit button and rejects empty text with a
 * toast.
 */
package com.evrovan.dictionary.home.mine;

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
import android.view.View;
import android.widget.EditText;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.RecorrectActivity;
import com.evrovan.dictionary.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Feedback and correction: the text goes to the stand-in server, which thanks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private Application app;

    @Before
    public void setUp() {
        StandInServer.startShared();
        app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Without an active connected network, the screens would not try to send the text.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    @Test
    public void feedbackIsSentOnlyWithAnIdea() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_mine_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_feedback).performClick();
        Intent fromMine = shadowOf(main).getNextStartedActivity();
        // Feedback opened from the Mine tab carries TYPE_MINE in FEED_TYPE; 0 is only the default
        // used when the extra is missing.
        assertEquals(FeedbackActivity.TYPE_MINE, fromMine.getIntExtra(FeedbackActivity.FEED_TYPE, 0));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, fromMine).setup().get();
        View grey = feedback.findViewById(R.id.feedback_btn);
        View commit = feedback.findViewById(R.id.feedback_btn_commit);
        EditText idea = feedback.findViewById(R.id.feedback_idea_et);

        ((EditText) feedback.findViewById(R.id.feedback_contact_et)).setText("reader@mail.example");
        // An idea of whitespace only counts as empty, so the grey button stays and the commit
        // button is hidden.
        idea.setText("   ");
        assertEquals(View.VISIBLE, grey.getVisibility());
        assertEquals(View.GONE, commit.getVisibility());
        // Clicking the grey button sends nothing, and the screen stays open.
        grey.performClick();
        assertFalse(feedback.isFinishing());

        // Any visible text swaps the buttons straight away, from inside setText.
        idea.setText("The word book could sort by date");
        assertEquals(View.GONE, grey.getVisibility());
        assertEquals(View.VISIBLE, commit.getVisibility());
        commit.performClick();
        // The send runs in the background, so waitFor polls until the server's answer has finished
        // the activity.
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.thanks_for_feedback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCorrectionIsSentOnlyWhenWritten() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts RecorrectActivity from the caller with a word, its translation and the dictionary
        // type; the started intent is then taken back from the caller's shadow.
        RecorrectActivity.jumpRecorrect(caller, "hello", "你好", RecorrectActivity.TYPE_OXFORD);
        RecorrectActivity correction = Robolectric.buildActivity(RecorrectActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        View commit = correction.findViewById(R.id.feedback_btn_commit);
        EditText text = correction.findViewById(R.id.feedback_idea_et);

        // A single space is treated as empty: the input_cant_empty toast shows, and the screen
        // stays open.
        text.setText(" ");
        commit.performClick();
        assertEquals(correction.getString(R.string.input_cant_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(correction.isFinishing());

        text.setText("喂，你好");
        // Unlike feedback, the commit button is shown even while the text is empty.
        assertEquals(View.VISIBLE, commit.getVisibility());
        commit.performClick();
        waitFor(correction::isFinishing);
        assertEquals(correction.getString(R.string.thanks_for_feedback), ShadowToast.getTextOfLatestToast());
    }
}
