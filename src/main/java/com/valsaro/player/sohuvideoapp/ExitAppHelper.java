package com.valsaro.player.sohuvideoapp;

/**
 * Prepares leaving the host for the outside video app, which is not part of this build: nothing
 * to prepare.
 */
public class ExitAppHelper {

    /**
     * Does nothing, so any number of calls has no effect.
     */
    public static void prepare() {
    }
}
