package com.valsaro.player.widget;

import com.valsaro.player.ads.ServerAdPlayer;
import com.valsaro.player.model.PlayItem;

/**
 * Tracks the server's image advert shown over the screen for the item about to play.
 */
public class AdWidgetManager {

    private static AdWidgetManager instance;

    private AdWidgetManager() {
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized AdWidgetManager getInstance() {
        if (instance == null) {
            instance = new AdWidgetManager();
        }
        return instance;
    }

    public void setItem(PlayItem item) {
        // Passes the item to the ServerAdPlayer singleton; this class keeps no state of its own.
        ServerAdPlayer.getInstance().setPlaybackInfo(item);
    }

    public boolean isAdShowing() {
        return ServerAdPlayer.getInstance().isAdShowing();
    }
}
