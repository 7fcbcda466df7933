/*
 * The click handler for the dialog from AppDialogManager.showOfflineDialog. The positive button
 * logs an event, registers a PackageAddedReceiver carrying an OfflinePlayCallback, then asks
 * VideoAppHelper to install the APK. The negative button only logs.
 */
package com.valsaro.player.sohuvideoapp;

import android.content.Context;
import android.content.DialogInterface;

import com.valsaro.player.statistic.StatisticHelper;

final class OfflineDialogListener implements DialogInterface.OnClickListener {
    final long taskId;
    final Context context;
    final int position;

    OfflineDialogListener(Context context, long taskId, int position) {
        this.context = context;
        this.taskId = taskId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            StatisticHelper.logEvent(19038, "", "", "");
            // The receiver is registered before installApk so that it is already listening when
            // the package arrives. OfflinePlayCallback later reads this listener's context, taskId
            // and position.
            new PackageAddedReceiver(context, new OfflinePlayCallback(this)).register();
            VideoAppHelper.installApk();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            StatisticHelper.logEvent(19039, "", "", "");
        }
    }
}
