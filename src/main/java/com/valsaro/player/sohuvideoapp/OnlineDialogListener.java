/*
 * The click handler for the dialog from AppDialogManager.showOnlineDialog. It holds vid, cid,
 * definition and position for OnlinePlayCallback to use later. The positive button registers a
 * PackageAddedReceiver with that callback before starting the install. The negative button resumes
 * the embedded player and logs; this differs from OfflineDialogListener, whose negative button
 * only logs.
 */
package com.valsaro.player.sohuvideoapp;

import android.content.Context;
import android.content.DialogInterface;

import com.valsaro.player.control.PlayerManager;
import com.valsaro.player.statistic.StatisticHelper;

final class OnlineDialogListener implements DialogInterface.OnClickListener {
    final String vid;
    final String cid;
    /**
     * This receives the prefer argument of showOnlineDialog.
     */
    final String definition;
    final String position;
    final Context context;

    OnlineDialogListener(Context context, String vid, String cid, String definition, String position) {
        this.context = context;
        this.vid = vid;
        this.cid = cid;
        this.definition = definition;
        this.position = position;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            StatisticHelper.logEvent(19035, "", "", "");
            new PackageAddedReceiver(context, new OnlinePlayCallback(this)).register();
            VideoAppHelper.installApk();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            PlayerManager.getInstance().play();
            StatisticHelper.logEvent(19036, "", "", "");
        }    
    }
}
