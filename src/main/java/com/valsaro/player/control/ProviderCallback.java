/*
 * Listener passed to each play item's load. Load start is forwarded to the provider's player
 * callback with the item and its index, and errors are queued as failures for the provider's
 * handler thread.
 */
package com.valsaro.player.control;

import com.valsaro.player.model.PlayItem;
import com.valsaro.player.tools.Logger;

class ProviderCallback implements PlayInfoListener {

    final PlayerDataProvider provider;

    ProviderCallback(PlayerDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onLoadStart(PlayItem item, int index) {
        if (provider.playerCallback != null)
            provider.playerCallback.onPlayItemChanged(item, index);
    }

    @Override
    public void onError(DataListener.DataType dataType, int errorCode, String msg) {
        Logger.error(PlayerDataProvider.TAG, "onFailed type:[" + dataType + "]" + errorCode + ",msg:" + msg);

        provider.threadNotifyFailed(dataType, errorCode, msg);
    }
}
