/*
 * Drives MainActivity under Robolectric to check the bottom tab bar and how often the offline
 * dialog appears. The tab test clicks a tab's wrapper view, drains the main looper so the fragment
 * switch runs, and then calls assertShown. assertShown looks each tab fragment up by tag and
 * checks which one is visible and that the chosen tab's label is green. The dialog test seeds two
 * preference counters and then makes one start attempt at a time through startShowsOfflineDialog.
 * Each attempt builds and destroys its own activity, so every start reads the counters the
 * previous start left behind.
 */
package com.evrovan.dictionary.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.home.dict.DictFragment;
import com.evrovan.dictionary.home.mine.ProfileFragment;
import com.evrovan.dictionary.home.trans.HomeTransFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, because every test builds a MainActivity whose start-up may
        // reach the server.
        StandInServer.startShared();
    }

    @Test
    public void tappingEachTabShowsIt() {
        // setup() takes the activity through create, start, resume and visible; the Dict tab must
        // already be the shown tab before any click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(main, DictFragment.class, R.id.main_dict_tv);

        main.findViewById(R.id.main_translate_wrapper).performClick();
        // The click only posts the tab switch; idling the main looper runs it so the fragment
        // visibility can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, HomeTransFragment.class, R.id.main_translate_tv);

        main.findViewById(R.id.main_mine_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, ProfileFragment.class, R.id.main_mine_tv);

        main.findViewById(R.id.main_dict_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(main, DictFragment.class, R.id.main_dict_tv);
    }

    @Test
    public void offlineDialogShowsTwiceThenWaitsForTheNextPeriod() {
        // Never shown yet (the preferences object outlives a single test).
        PreferenceHelper.getInstance().putLong("OFFLINE_DIALOG_AFTER_DAY", 0);
        PreferenceHelper.getInstance().putInt("OFFLINE_DIALOG_SHOW_TIME", 0);
        // With the show count at 0 the first two starts show the dialog, and the third finds the
        // limit of two reached and shows nothing.
        assertTrue(startShowsOfflineDialog());
        assertTrue(startShowsOfflineDialog());
        assertFalse(startShowsOfflineDialog());

        // Within a day of the last showing it stays away; once a day has passed it is back.
        long now = System.currentTimeMillis();
        // 23 hours ago is still inside the one-day period, so even with the count at its limit the
        // dialog stays away.
        PreferenceHelper.getInstance().putLong("OFFLINE_DIALOG_AFTER_DAY", now - 23 * 3600 * 1000L);
        assertFalse(startShowsOfflineDialog());
        // 24 hours and 1 s ago ends the period: the dialog shows again and the count restarts,
        // which is why it reads 1 afterwards.
        PreferenceHelper.getInstance().putLong("OFFLINE_DIALOG_AFTER_DAY", now - 24 * 3600 * 1000L - 1000);
        assertTrue(startShowsOfflineDialog());
        assertEquals(1, PreferenceHelper.getInstance().getInt("OFFLINE_DIALOG_SHOW_TIME", 0));
    }

    private static boolean startShowsOfflineDialog() {
        // Clears the record of earlier dialogs, so getLatestDialog can only return one that this
        // start created.
        ShadowDialog.reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean shown = dialog != null && dialog.isShowing();
        if (shown) {
            // Closes through the dialog's own close button so that the app's close handling runs;
            // the dialog must be gone afterwards.
            dialog.findViewById(R.id.offline_close).performClick();
            assertFalse(dialog.isShowing());
        }
        // Each attempt tears its activity down, so the next start begins fresh and only the stored
        // preferences carry over.
        controller.pause().stop().destroy();
        return shown;
    }

    /**
     * Tags are the fragments' simple class names. Tabs never opened may have no fragment yet
     * (null) and are skipped. The expected tab must exist, or isVisible throws a
     * NullPointerException.
     */
    private static void assertShown(MainActivity main, Class<? extends Fragment> tab, int label) {
        for (Class<? extends Fragment> each : new Class[]{DictFragment.class, HomeTransFragment.class, ProfileFragment.class}) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(each.getSimpleName());
            if (each == tab) {
                assertTrue(each.getSimpleName(), fragment.isVisible());
            } else if (fragment != null) {
                assertFalse(each.getSimpleName(), fragment.isVisible());
            }
        }
        // The selected tab's label must use color_4fa855; only the chosen label is checked, not
        // the others.
        int green = main.getResources().getColor(R.color.color_4fa855);
        assertEquals(green, ((TextView) main.findViewById(label)).getCurrentTextColor());
    }
}
