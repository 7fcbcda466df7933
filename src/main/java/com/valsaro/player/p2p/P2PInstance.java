package com.valsaro.player.p2p;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos the peer-to-peer plugin holds for offline play; the list is dropped when the network goes.
 */
public class P2PInstance {

    private static P2PInstance instance;

    private final List<String> offlineList = new ArrayList<String>();

    private P2PInstance() {
    }

    public static synchronized P2PInstance getInstance() {
        if (instance == null) {
            instance = new P2PInstance();
        }
        return instance;
    }

    public synchronized void clearOfflineList() {
        offlineList.clear();
    }
}
