/*
 * Download callbacks for an APK fetch started by ApkDownloadTask. On completion one of two
 * statistic events is logged, chosen by the task's fromUpgrade flag. Failure and progress only
 * log, and both onProgressed and onDownloadStart return true.
 */
package com.valsaro.player.sohuvideoapp;

import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.tools.Logger;

class ApkDownloadListener implements ApkDownloader.DownloadListener {
    final ApkDownloadTask task;
    ApkDownloadListener(ApkDownloadTask task) {
        this.task = task;
    }
    @Override
    public void onDownloadCompleted() {
        Logger.debug("AppDialogManager", "onDownloadCompleted");
        // fromUpgrade is the buttonOnly flag that AppDialogManager.showInstallPrompt passed when
        // it created the task.
        if (task.fromUpgrade) {
            StatisticHelper.logEvent(19045, "", "", "");
        } else {
            StatisticHelper.logEvent(19043, "", "", "");
        }
    }

    @Override
    public void onDownloadFailed(String reason) {
        Logger.error("AppDialogManager", "onDownloadFailed");
    }

    @Override
    public boolean onProgressed(int current, int total) {
        Logger.debug("AppDialogManager", "onProgressed , current: " + current + ", total: " + total);
        return true;
    }

    @Override
    public boolean onDownloadStart(boolean isStopped) {
        Logger.debug("AppDialogManager", "onDownloadStart");
        return true;
    }
}
