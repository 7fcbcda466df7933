package com.valsaro.player.sohuvideoapp;

import android.app.ProgressDialog;
import android.content.Context;

import com.valsaro.player.tools.TaskExecutor;

/**
 * Downloads the video app's package while the progress dialog shows, then closes the dialog.
 */
class ApkDownloadProgressTask implements Runnable {

    final ProgressDialog dialog;

    ApkDownloadProgressTask(PlayerController owner, ProgressDialog dialog, Context context) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Called directly, so the download runs on this task's thread and finishes before the
        // dialog closes.
        new ApkDownloadTask(false).run();
        // The dismiss goes through the main thread, which owns the dialog.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }
}
