/*
 * Singleton holding the current PlayerConfigData, which starts as an empty object; fetchConfig
 * hands a ConfigFetchTask to the shared executor, and that task later swaps the object. The
 * constructor reads AppContext.getContext, so AppContext.init must run before the first
 * getInstance.
 */
package com.valsaro.player.config;

import android.content.Context;

import com.valsaro.player.model.PlayerConfigData;
import com.valsaro.player.tools.TaskExecutor;

/**
 * 播放器的配置相关
 */

public class ConfigManager {

    Context context;

    PlayerConfigData config = new PlayerConfigData();

    private static ConfigManager instance;

    private ConfigManager() {
        this.context = AppContext.getContext();
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Submits a task only when all three states are -1 and the config is not yet fetched. Nothing
     * tracks a task in flight, so each repeated call made before it finishes submits another.
     */
    public void fetchConfig(String sid) {
        if (this.config.getPluginState() != -1) {
            return;
        }
        if (this.config.isFetched()) {
            return;
        }
        if (this.config.getDownloadState() != -1) {
            return;
        }
        if (this.config.getUpgradeState() != -1) {
            return;
        }
        TaskExecutor.getInstance().execute(new ConfigFetchTask(this, sid));
    }

    public PlayerConfigData getConfig() {
        return this.config;
    }
}
