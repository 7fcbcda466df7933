/*
 * Background job that requests player configuration for a name and replaces its ConfigManager's
 * config with a non-null response; a null response keeps the previous object.
 */
package com.valsaro.player.config;

import com.valsaro.player.model.PlayerConfigData;
import com.valsaro.player.protocol.ConfigRequest;

/**
 * 获取播放器配置数据的任务
 */

class ConfigFetchTask implements Runnable {

    final ConfigManager owner;

    final String name;

    ConfigFetchTask(ConfigManager owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        PlayerConfigData result = (PlayerConfigData) (new ConfigRequest(owner.context, name)).execute();

        if (result != null) {
            owner.config = result;
        }
    }

}
