/*
 * Decides how to prompt for installing the APK that VideoAppHelper manages. If the APK is already
 * downloaded, a rate-limited install dialog is shown; if not, an event is logged and a background
 * download is queued unless one is already running. showOfflineDialog and showOnlineDialog differ
 * in the click listener they attach and in the flag they pass to showInstallPrompt, which becomes
 * ApkDownloadTask.fromUpgrade. The per-day dialog counter and its date are kept in UserPrefs.
 */
package com.valsaro.player.sohuvideoapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valsaro.player.config.PlayerConfig;
import com.valsaro.player.config.UserPrefs;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.tools.Logger;
import com.valsaro.player.tools.TaskExecutor;

public class AppDialogManager {
    public static void showInstallPrompt(Context context, boolean buttonOnly) {
        if (buttonOnly) {
            StatisticHelper.logEvent(19044, "", "", "");
        } else {
            StatisticHelper.logEvent(19042, "", "", "");
        }
        ApkDownloader ad = ApkDownloader.getInstance();
        boolean isDownloading = ad.isDownloading();
        Logger.debug("AppDialogManager", "apk does not exist, isDownloading: " + isDownloading);
        // Nothing is queued while ApkDownloader reports a download in progress, so repeated
        // prompts do not start a second download.
        if (!isDownloading) {
            TaskExecutor.getInstance().submit(new ApkDownloadTask(buttonOnly));
        }
    }

    public static boolean showOfflineDialog(Context context, long taskReferer, int position) {
        Logger.debug("AppDialogManager", "showDialogOffline taskId: " + taskReferer + ", position:" + position);
        boolean result = false;
        // When the APK is not downloaded yet, the call only starts a download and returns false.
        if (VideoAppHelper.isApkDownloaded()) {
            result = showInstallDialog(context, new OfflineDialogListener(context, taskReferer, position));
        } else {
            showInstallPrompt(context, false);
        }
        return result;
    }

    /**
     * Returns true only when the dialog is actually shown. When the stored day differs from today,
     * the count is reset to 0. The count is then increased on every call, whether or not the
     * dialog appears.
     */
    public static boolean showInstallDialog(Context dialogContext, DialogInterface.OnClickListener listener) {
        long installDialogLastaccess = UserPrefs.getInstance().getInstallDialogTimestamp();
        long today = com.valsaro.player.util.AdIntervalConfig.getTodayDate();
        boolean result = false;
        Logger.debug("AppDialogManager", "installDialogLastaccess: " + installDialogLastaccess + ", today: "
                + today);
        if (today != installDialogLastaccess) {
            UserPrefs.getInstance().setInstallDialogTimestamp(today);
            UserPrefs.getInstance().setInstallDialogCount(0);
        }
        int count = UserPrefs.getInstance().getInstallDialogCount();
        Logger.debug("AppDialogManager", "total count: " + count);
        UserPrefs.getInstance().setInstallDialogCount(count + 1);
        // shown on every fourth request, up to the configured number of times per day
        if (count % 4 == 0) {
            // With a maximum of 3 the bound is (3-1)*4 = 8, so the dialog shows at counts 0, 4 and
            // 8, which are the 1st, 5th and 9th calls of the day. A maximum of 0 or less makes the
            // bound negative, and the dialog never shows.
            if (count <= (PlayerConfig.getInstance().getInstallDialogMaxTimes() - 1) * 4) {
                // Both buttons share one listener, which tells them apart by its which argument.
                new AlertDialog.Builder(dialogContext)
                .setMessage("\u8be5\u89c6\u9891\u5185\u5bb9\u7531\u661f\u6cb3\u89c6\u9891\u63d0\u4f9b\uff0c\u9700\u8981\u4f7f\u7528\u661f\u6cb3\u89c6\u9891\u5ba2\u6237\u7aef\u89c2\u770b\uff0c\u8bf7\u7acb\u5373\u5b89\u88c5(\u514d\u6d41\u91cf)\u3002")
                .setPositiveButton("\u5b89\u88c5", listener)
                .setNegativeButton("\u53d6\u6d88", listener).setCancelable(true)
                .create().show();
                Logger.debug("AppDialogManager", "showDialog");
                result = true;
            }
        }
        return result;
    }

    public static boolean showOnlineDialog(Context context, String vid, String cid, String prefer,
            String position) {
        Logger.debug("AppDialogManager", "showDialogOnline, vid: " + vid + ", cid: " + cid
                + ", definition: " + prefer + ", position: " + position);
        boolean result = false;
        if (VideoAppHelper.isApkDownloaded()) {
            result = showInstallDialog(context, new OnlineDialogListener(context, vid, cid, prefer,
                    position));
        } else {
            // Passing true here makes a later completed download log the other completion event in
            // ApkDownloadListener.
            showInstallPrompt(context, true);
        }
        return result;
    }
}
