/*
 * The exit-button handler for PlayerController.showPlayingOfflineDialog: it posts an ad event,
 * then logs a statistic with the current item's video id and site, or with empty strings when the
 * controller has no item.
 */
package com.valsaro.player.sohuvideoapp;

import android.content.DialogInterface;

import com.valsaro.player.control.AdEventNotifier;
import com.valsaro.player.statistic.StatisticHelper;

class ExitAfterPromptListener implements DialogInterface.OnClickListener {
    final PlayerController owner;
    ExitAfterPromptListener(PlayerController owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdEventNotifier.getInstance().onNotify(800015, 0);
        StatisticHelper.logEvent(19015, owner.player == null ? "" : owner.player.getVideoId() + "",
                owner.player == null ? "" : owner.player.getSite() + "", "");
    }
}
