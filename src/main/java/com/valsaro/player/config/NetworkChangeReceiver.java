/*
 * Broadcast receiver that turns each connectivity broadcast into a label and publishes that label
 * through its NetworkNotifier to the registered observers.
 */
package com.valsaro.player.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaro.player.util.NetworkUtils;

/**
 * 网络变化通知的广播观察者
 */

class NetworkChangeReceiver extends BroadcastReceiver {

    final NetworkNotifier observable;

    NetworkChangeReceiver(NetworkNotifier observable) {
        this.observable = observable;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        int connectionType = NetworkUtils.getNetworkType(context);

        String networkType = "Unknown";
        // Codes 2 to 5 collapse to "Mobile", 1 gives "WiFi", 0 gives "None", and any other code
        // stays "Unknown".
        switch (connectionType) {
            case 5:
            case 3:
            case 4:
            case 2:
                networkType = "Mobile";
                break;
            case 1:
                networkType = "WiFi";
                break;
            case 0:
                networkType = "None";
                break;
            default:
                break;
        }

        // setChanged comes first because an Observable notifies its observers only after it has
        // been marked changed.
        observable.setChanged();
        observable.notifyObservers(networkType);
    }
}
