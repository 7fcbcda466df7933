package com.valsaro.player.control;

import android.content.Context;

import com.valsaro.api.SohuPlayVideoByApp;

/**
 * Plays a downloaded task in full screen from the given position.
 */
class OfflinePlayHelper {

    static void playOffline(Context context, long taskId, int position) {
        // The position is passed on as its decimal text, so 90 becomes "90".
        SohuPlayVideoByApp.playDownloadVideoInFullScreen(context, taskId, String.valueOf(position));
    }
}
