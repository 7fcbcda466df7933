/*
 * Offers static entry points for full-screen, detail, local and live playback. Each one only
 * writes a single info line to the player Logger with a few identifying arguments. The Context and
 * the remaining arguments are not used.
 */
package com.valsaro.api;

import android.content.Context;

import com.valsaro.player.tools.Logger;

/**
 * Hands a video over to the outside video app. That app is not part of this build, so each
 * hand-off is only logged.
 */
public class SohuPlayVideoByApp {
    private static final String TAG = "SohuPlayVideoByApp";

    public static void playDownloadVideoInFullScreen(Context context, long taskId, String position) {
        Logger.info(TAG, "playDownloadVideoInFullScreen, taskId=" + taskId + ", position=" + position);
    }

    public static void playValsaRoInFullScreen(Context context, String vid, String cid, String definition,
            String position) {
        // Logs only vid and position; cid and definition are not read.
        Logger.info(TAG, "playValsaRoInFullScreen, vid=" + vid + ", position=" + position);
    }

    public static void playValsaRoInDetail(Context context, String vid, String aid, String cid, String site,
            String cateCode, String definition, String position) {
        Logger.info(TAG, "playValsaRoInDetail, vid=" + vid);
    }

    public static void playLocalVideoInFullScreen(Context context, String url, String title, String position) {
        Logger.info(TAG, "playLocalVideoInFullScreen, url=" + url);
    }

    public static void playLiveVideoInFullScreen(Context context, String tvId, String cid, String url) {
        // Logs only the url; tvId and cid are not read.
        Logger.info(TAG, "playLiveVideoInFullScreen, url=" + url);
    }
}
