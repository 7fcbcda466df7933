/*
 * A Runnable that gets the download URL list from VideoAppHelper and starts the first URL through
 * the shared ApkDownloader, with an ApkDownloadListener that keeps a reference to this task.
 */
package com.valsaro.player.sohuvideoapp;

import com.valsaro.player.tools.Logger;

final class ApkDownloadTask implements Runnable {
    final boolean fromUpgrade;
    ApkDownloadTask(boolean fromUpgrade) {
        this.fromUpgrade = fromUpgrade;
    }
    @Override
    public void run() {
        String[] urls = VideoAppHelper.getDownloadUrls();
        // Only a null list is checked; otherwise the first entry is always the one downloaded.
        if (urls == null) {
            Logger.error("AppDialogManager", "download apk failed");
        } else {
            String url = urls[0];
            ApkDownloader ad = ApkDownloader.getInstance();
            ad.download(new ApkDownloadListener(this), url, true);
        }
    }
}
