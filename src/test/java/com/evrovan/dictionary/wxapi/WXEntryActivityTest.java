/*
 * Checks that WXEntryActivity is declared exported, so another app may start it, and that when
 * launched by an outside-style intent it is already finishing once setup completes.
 */
package com.evrovan.dictionary.wxapi;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat callback: the WeChat app may start it, and it closes once it has handed the answer on. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatStartsItAndItCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, WXEntryActivity.class);
        assertTrue(app.getPackageManager().getActivityInfo(component, 0).exported);

        // FLAG_ACTIVITY_NEW_TASK makes this intent look like a start from outside the app's task.
        Intent fromWeChat = new Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get().isFinishing());
    }
}
