/*
 * Stands in for downloading an outside app's package: the shared instance always reports that no
 * download is running, and download only logs the url.
 */
package com.valsaro.player.sohuvideoapp;

import com.valsaro.player.tools.Logger;

/**
 * Downloads the package of the outside video app. That app is not part of this build, so there is
 * nothing to download and no download ever runs.
 */
public class ApkDownloader {

    private static ApkDownloader instance;

    /**
     * The two builds of the SDK name the callbacks differently (ads/DownloadCallback and
     * ApkDownloadListener); both sets are here, doing nothing unless a listener overrides them.
     */
    public interface DownloadListener {
        /**
         * The defaults let a listener implement either set of names; start and progress callbacks
         * return true unless overridden.
         */
        default boolean onStart(boolean isDownloading) {
            return true;
        }

        default boolean onProgress(int progress, int max) {
            return true;
        }

        default void onComplete() {
        }

        default void onError(String error) {
        }

        default boolean onDownloadStart(boolean isStopped) {
            return true;
        }

        default boolean onProgressed(int current, int total) {
            return true;
        }

        default void onDownloadCompleted() {
        }

        default void onDownloadFailed(String reason) {
        }
    }

    public static synchronized ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    /**
     * Always false, since download never starts one.
     */
    public boolean isDownloading() {
        return false;
    }

    public void download(DownloadListener listener, String url, boolean showNotification) {
        // The listener and showNotification are not used, so no callback ever fires.
        Logger.info("ApkDownloader", "not downloaded: " + url);
    }
}
