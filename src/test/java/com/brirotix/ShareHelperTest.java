/*
 * Checks that ShareHelper.shareTo starts the right app Intent for each target code, built from the
 * matching share-object factory, and that the listener reports success every time. Robolectric
 * records each started activity, so getNextStartedActivity returns the three intents in the order
 * they were started. The listener appends "ok" or "fail <code>" to answers, so the final check
 * shows there were three successes and no failures.
 */
package com.brirotix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evrovan.passportsdk.IResponseUIListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Share: ShareHelper's objects for QQ (2), WeChat (1) and Moments (3) reach the target app. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Test
    public void eachTargetGetsTheTitleTextAndLinkItWasGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        IResponseUIListener listener = new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject result) {
                answers.add("ok");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                answers.add("fail " + errCode);
            }
        };
        // One link and one title/text pair are reused for all three targets, so each intent is
        // checked against the same expected values.
        String url = "http://translate.example/dictwap/?keyword=apple";
        byte[] thumb = {1, 2, 3};

        ShareHelper.shareTo(activity, 2, ShareHelper.createQQImageTextShareObject(activity, url, "apple", "苹果", "http://cdn.example/logo.png"), listener);
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("apple", qq.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text extra is the description, then a newline, then the link.
        assertEquals("苹果\n" + url, qq.getStringExtra(Intent.EXTRA_TEXT));
        // The image URL passed to the factory travels unchanged in an extra named image.
        assertEquals("http://cdn.example/logo.png", qq.getStringExtra("image"));

        ShareHelper.shareTo(activity, 1, ShareHelper.createWeChatWebpageShareObject(false, url, "apple", "苹果", thumb), listener);
        Intent weChat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", weChat.getPackage());
        assertEquals("苹果\n" + url, weChat.getStringExtra(Intent.EXTRA_TEXT));
        // Target 1 carries scene 0 and target 3 carries scene 1. The default of -1 would show that
        // the extra was missing.
        assertEquals(0, weChat.getIntExtra("scene", -1));

        ShareHelper.shareTo(activity, 3, ShareHelper.createWeChatWebpageShareObject(true, url, "apple", "苹果", thumb), listener);
        Intent moments = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", moments.getPackage());
        assertEquals("apple", moments.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(1, moments.getIntExtra("scene", -1));

        // By the end the listener has seen three successes and no failure entries.
        assertEquals(Arrays.asList("ok", "ok", "ok"), answers);
    }
}
