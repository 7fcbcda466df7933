/*
 * Background job started by the provider's getCurrent. It resolves the current play item, loads
 * it, queues the play-info and next/previous notifications, and reports a missing item or a caught
 * exception as a PLAY_INFO failure.
 */
package com.valsaro.player.control;

import com.valsaro.player.model.PlayItem;
import com.valsaro.player.tools.Logger;

class GetCurrentTask implements Runnable {

    final PlayerDataProvider provider;

    GetCurrentTask(PlayerDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        try {
            // getCurrentItem fills the cached item from the list's current position when nothing
            // is cached yet.
            PlayItem item = provider.getCurrentItem();
            if (item == null) {
                Logger.warn(PlayerDataProvider.TAG, "current PlayItem: null");
                provider.threadNotifyFailed(DataListener.DataType.PLAY_INFO, 4001, "");
            } else {
                item.load(provider.itemCallback);
                provider.prepareToPlay(item);
                provider.threadNotifyNextPrevious(provider.hasPrevious(), provider.hasNext());
            }
        } catch (Exception e) {
            provider.notifyException(DataListener.DataType.PLAY_INFO, e);
        }
        // Reached after success, failure or a caught exception; without it every later request
        // would be refused as already loading.
        provider.loading.set(false);
    }
}
