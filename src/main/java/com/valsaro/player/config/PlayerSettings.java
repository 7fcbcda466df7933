/*
 * In-memory playback preferences exposed as static getters and setters over one lazily created
 * instance. Each setter logs the new value and stores it without validation. The values last only
 * as long as the process, because nothing here persists them.
 */
package com.valsaro.player.config;

import com.valsaro.player.tools.Logger;

/**
 * 播放视频的相关设置
 */

public class PlayerSettings {

    /**
     * Default false: the system player stays unused until setUseSystemPlayer(true) is called.
     */
    private boolean useSystemPlayer = false;

    /**
     * Default 2; setPreferDefinition stores any int without a range check.
     */
    private int preferDefinition = 2;

    /**
     * needSkipHeader, needAutoNext and needSkipTail all default to true.
     */
    private boolean needSkipHeader = true;

    private boolean needAutoNext = true;

    private boolean needSkipTail = true;

    /**
     * Default true; read through isNeedDownloadDialog.
     */
    private boolean needDownloadDialog = true;

    /**
     * Default 1; setDecodeType stores any int unchecked.
     */
    private int decodeType = 1;

    private boolean downloadWithSo = true;

    private static PlayerSettings instance;

    private PlayerSettings() {
    }

    /**
     * Every static accessor goes through getSettings, so the first call to any of them creates the
     * instance.
     */
    public static void setPreferDefinition(int definition) {
        Logger.debug("PlayerSettings", "setPreferDefinition() definition=" + definition);
        getSettings().preferDefinition = definition;
    }

    public static void setUseSystemPlayer(boolean mUseSystemplayer) {
        Logger.debug("PlayerSettings", "setPlayAdvertWithSystemPlayer() mUseSystemplayer=" + mUseSystemplayer);
        getSettings().useSystemPlayer = mUseSystemplayer;
    }
    public static boolean isUseSystemPlayer() {
        return getSettings().useSystemPlayer;
    }
    public static int getPreferDefinition() {
        return getSettings().preferDefinition;
    }

    public static void setDecodeType(int decodeType) {
        Logger.debug("PlayerSettings", "setDecodeType " + decodeType);
        getSettings().decodeType = decodeType;
    }

    public static void setNeedSkipHeader(boolean needSkipHeader) {
        Logger.debug("PlayerSettings", "setNeedSkipHeader() value=" + needSkipHeader);
        getSettings().needSkipHeader = needSkipHeader;
    }

    public static void setNeedAutoNext(boolean needAutoNext) {
        Logger.debug("PlayerSettings", "setNeedAutoNext " + needAutoNext);
        getSettings().needAutoNext = needAutoNext;
    }

    public static boolean isNeedSkipHeader() {
        return getSettings().needSkipHeader;
    }

    public static void setNeedSkipTail(boolean need) {
        Logger.debug("PlayerSettings", "setNeedSkipTail " + need);
        getSettings().needSkipTail = need;
    }

    public static boolean isNeedAutoNext() {
        return getSettings().needAutoNext;
    }

    public static void setNeedDownloadDialog(boolean need) {
        Logger.debug("PlayerSettings", "setNeedDownloadDialog " + need);
        getSettings().needDownloadDialog = need;
    }

    public static boolean isNeedSkipTail() {
        return getSettings().needSkipTail;
    }

    public static void setDownloadWithSo(boolean downloadWithSo) {
        Logger.debug("PlayerSettings", "setDownloadWithSo " + downloadWithSo);
        getSettings().downloadWithSo = downloadWithSo;
    }

    public static boolean isNeedDownloadDialog() {
        return getSettings().needDownloadDialog;
    }

    public static int getDecodeType() {
        return getSettings().decodeType;
    }

    public static boolean isDownloadWithSo() {
        return getSettings().downloadWithSo;
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance, which every
     * static accessor then shares.
     */
    private static synchronized PlayerSettings getSettings() {
        if (instance == null) {
            instance = new PlayerSettings();
        }
        return instance;
    }
}
