package com.valsaro.player.p2p;

/**
 * The peer-to-peer plugin's side of the player: told to drop its offline videos when the network goes.
 */
public class P2PInstance {

    private static P2PInstance instance;

    private P2PInstance() {
    }

    /**
     * Built on first use; synchronized so concurrent first calls share one instance.
     */
    public static synchronized P2PInstance getInstance() {
        if (instance == null) {
            instance = new P2PInstance();
        }
        return instance;
    }

    /**
     * The plugin keeps no offline list on this build's side; nothing to drop.
     */
    public void clearOfflineList() {
    }
}
