/*
 * Runs once the expected package has been installed after the offline prompt. It logs an event,
 * then either opens the saved task and position in the installed app or resumes the embedded
 * player, as PlayerConfig.shouldPlayOfflineInApp decides.
 */
package com.valsaro.player.sohuvideoapp;

import com.valsaro.api.SohuPlayVideoByApp;
import com.valsaro.player.config.PlayerConfig;
import com.valsaro.player.control.PlayerManager;
import com.valsaro.player.statistic.StatisticHelper;

class OfflinePlayCallback implements PackageAddedReceiver.PackageAddedListener {
    final OfflineDialogListener offlineListener;
    OfflinePlayCallback(OfflineDialogListener offlineListener) {
        this.offlineListener = offlineListener;
    }
    @Override
    public void onPackageAdded() {
        StatisticHelper.logEvent(19040, "", "", "");
        if (PlayerConfig.getInstance().shouldPlayOfflineInApp()) {
            // position is stored as an int and passed on as its decimal string.
            SohuPlayVideoByApp.playDownloadVideoInFullScreen(offlineListener.context, offlineListener.taskId, String.valueOf(offlineListener.position));
        } else {
            PlayerManager.getInstance().play();
        }
    }
}
