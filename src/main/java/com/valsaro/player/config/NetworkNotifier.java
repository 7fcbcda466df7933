package com.valsaro.player.config;

import android.content.BroadcastReceiver;

import java.util.Observable;

/**
 * Tells its observers (P2P plugin, advert key) when the connection type changes; its receiver is
 * registered by AppContext when one of them is in use.
 */
public class NetworkNotifier extends Observable {

    private static NetworkNotifier instance;

    /**
     * One receiver per notifier, so registering and unregistering use the same object.
     */
    private final BroadcastReceiver receiver = new NetworkChangeReceiver(this);

    private NetworkNotifier() {
    }

    public static synchronized NetworkNotifier getInstance() {
        if (instance == null) {
            instance = new NetworkNotifier();
        }
        return instance;
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    /**
     * Overridden to make it callable from this package, as by NetworkChangeReceiver.
     * notifyObservers does nothing unless setChanged was called first.
     */
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }
}
