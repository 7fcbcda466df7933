package com.valsaro.player.protocol;

import android.content.Context;

/**
 * Asks the player-config server for the switches of a session. That server is not part of this
 * build, so there is no answer and the default config stays.
 */
public class ConfigRequest {

    public ConfigRequest(Context context, String sid) {
    }

    public Object execute() {
        // Always null; the context and sid are ignored.
        return null;
    }
}
