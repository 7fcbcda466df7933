package com.valsaro.player.network;

import com.sohu.player.SohuMediaPlayer;
import com.valsaro.player.config.AppContext;
import com.valsaro.player.util.NetworkUtils;

/**
 * What the device can play right now: whether the player's own decoder library is supported and
 * whether a network connection is up.
 */
public class NetworkMonitor {

    private static NetworkMonitor instance;

    private NetworkMonitor() {
    }

    /**
     * Built on first use; synchronized so concurrent first calls share one instance.
     */
    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    /**
     * True when the decoder library loads on this device; without it only the lowest definition is
     * chosen and no player is built.
     */
    public boolean isSupported() {
        // Loads the library on every call before asking, the same check MediaPlayerFactory.create
        // makes.
        SohuMediaPlayer.loadSo();
        return SohuMediaPlayer.isSupportSohuPlayer();
    }

    public boolean isAvailable() {
        // The context is taken from AppContext on every call.
        return NetworkUtils.isNetworkAvailable(AppContext.getContext());
    }
}
