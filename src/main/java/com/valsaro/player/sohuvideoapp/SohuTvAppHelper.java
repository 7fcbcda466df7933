package com.valsaro.player.sohuvideoapp;

/**
 * State of the outside video app, which is not part of this build: not installed, not running.
 */
public class SohuTvAppHelper {

    public static boolean isAppInstalled() {
        return false;
    }

    /**
     * Both checks are constant false; nothing on the device is queried.
     */
    public static boolean isSohuTvRunning() {
        return false;
    }
}
