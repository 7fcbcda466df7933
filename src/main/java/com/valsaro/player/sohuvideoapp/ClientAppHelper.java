/*
 * Reports the client app as never installed, and turns any install request into a single info line
 * in the log.
 */
package com.valsaro.player.sohuvideoapp;

import com.valsaro.player.tools.Logger;

/**
 * The client app an image advert can open; it is not part of this build, so it is never installed.
 */
public class ClientAppHelper {

    public static boolean isInstalled() {
        return false;
    }

    public static void installDownloadedApk() {
        Logger.info("ClientAppHelper", "no downloaded package to install");
    }
}
