/*
 * Runs after the expected package is installed following the online prompt. It logs an event, then
 * either gives the OnlineDialogListener's vid, cid, definition and position to the installed app
 * in full screen or resumes the embedded player, as PlayerConfig.shouldPlayOnlineInApp decides.
 */
package com.valsaro.player.sohuvideoapp;

import com.valsaro.api.SohuPlayVideoByApp;
import com.valsaro.player.config.PlayerConfig;
import com.valsaro.player.control.PlayerManager;
import com.valsaro.player.statistic.StatisticHelper;

class OnlinePlayCallback implements PackageAddedReceiver.PackageAddedListener {
    final OnlineDialogListener onlineListener;
    OnlinePlayCallback(OnlineDialogListener onlineListener) {
        this.onlineListener = onlineListener;
    }
    @Override
    public void onPackageAdded() {
        StatisticHelper.logEvent(19037, "", "", "");
        if (PlayerConfig.getInstance().shouldPlayOnlineInApp()) {
            SohuPlayVideoByApp.playValsaRoInFullScreen(onlineListener.context, onlineListener.vid, onlineListener.cid, onlineListener.definition, onlineListener.position);
        } else {
            PlayerManager.getInstance().play();
        }
    }

}
