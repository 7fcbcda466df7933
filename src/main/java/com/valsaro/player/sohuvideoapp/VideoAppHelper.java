/*
 * Answers every question about the outside video app with no. The app is never installed and never
 * downloaded, the download URLs come back as null rather than an empty array, and an install
 * request only writes a log line.
 */
package com.valsaro.player.sohuvideoapp;

import com.valsaro.player.tools.Logger;

/**
 * The outside video app that can take over a video. That app is not part of this build: it is
 * never installed or downloaded here, so each hand-off does nothing.
 */
public class VideoAppHelper {

    public static final String PACKAGE_NAME = "com.example.videoapp";

    public static boolean isAppInstalled() {
        return false;
    }

    public static boolean isApkDownloaded() {
        return false;
    }

    /**
     * Callers get null here, not an empty array, so they must check for null before iterating.
     */
    public static String[] getDownloadUrls() {
        return null;
    }

    public static void installApk() {
        Logger.info("VideoAppHelper", "no package of the video app to install");
    }
}
