/*
 * The install-button handler for PlayerController.showPlayingInstallDialog: it logs a statistic
 * with the current item's id and site, then calls downloadApp, which shows a progress dialog and
 * runs the download task.
 */
package com.valsaro.player.sohuvideoapp;

import android.content.DialogInterface;

import com.valsaro.player.statistic.StatisticHelper;

class InstallClickListener implements DialogInterface.OnClickListener {
    final PlayerController owner;

    InstallClickListener(PlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatisticHelper.logEvent(19014, owner.player == null ? "" : owner.player.getVideoId() + "",
                owner.player == null ? "" : owner.player.getSite() + "", "");
        owner.downloadApp();
    }
}
