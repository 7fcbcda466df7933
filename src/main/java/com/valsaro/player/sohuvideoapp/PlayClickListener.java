/*
 * The confirm-button handler for PlayerController.showPlayingOfflineDialog: it starts full-screen
 * playback of the current item in the installed app through playInFullScreen, then logs a
 * statistic with the item's video id and site, or empty strings when there is no item.
 */
package com.valsaro.player.sohuvideoapp;

import android.content.Context;
import android.content.DialogInterface;

import com.valsaro.player.statistic.StatisticHelper;

class PlayClickListener implements DialogInterface.OnClickListener {
    final PlayerController owner;
    final Context context;

    PlayClickListener(PlayerController owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.playInFullScreen(context);
        StatisticHelper.logEvent(19013, owner.player == null ? "" : owner.player.getVideoId() + "",
                owner.player == null ? "" : owner.player.getSite() + "", "");
    }
}
