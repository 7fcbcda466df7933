/*
 * Handler created by the provider on the constructing thread's looper. It passes each message to
 * handleInternalMessage unless the provider has been released or the message is null.
 */
package com.valsaro.player.control;

import android.os.Handler;
import android.os.Message;

class ProviderHandler extends Handler {

    final PlayerDataProvider provider;

    ProviderHandler(PlayerDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public void handleMessage(Message msg) {
        if ((!provider.released.get()) && (msg != null)) {

            provider.handleInternalMessage(msg);
            super.handleMessage(msg);
        }
    }
}
