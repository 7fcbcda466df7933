package com.valsaro.player.model;

/**
 * The player config of the config server. -1 states mean not fetched yet; mode 0 is the default
 * play mode.
 */
public class PlayerConfigData {

    private int pluginState = -1;
    private int downloadState = -1;
    private int upgradeState = -1;
    private int mode = 0;
    /**
     * There are no setters; an instance keeps these defaults: every state -1, mode 0, not fetched.
     */
    private boolean fetched = false;

    public int getPluginState() {
        return pluginState;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public int getUpgradeState() {
        return upgradeState;
    }

    public int getMode() {
        return mode;
    }

    public boolean isFetched() {
        return fetched;
    }
}
