package com.evrovan.dictionary.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.evrovan.dictionary.MainApplication;
import com.valsaro.player.sohuvideoapp.VideoAppHelper;

/**
 * The jump behind the "whole video" button: hands the clip (video, album and category id) to the
 * outside video app with a view intent from the application context. Where no app answers,
 * nothing happens.
 */
public class SohuJumpReporter {

    public static void jumpToSohu(String vid, String aid, String cid) {
        // setPackage aims the intent at that app only. NEW_TASK is needed to start an activity
        // from the application context.
        Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(VideoAppHelper.PACKAGE_NAME)
                .putExtra("vid", vid).putExtra("aid", aid).putExtra("cid", cid)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MainApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The video app is not installed.
        }
    }
}
