/*
 * Background job for an index request. It takes the play-list item at the given index, makes it
 * the provider's current item, loads it, and queues the play-info and next/previous notifications.
 * A null item is reported as a VIDEO_AT failure with code 4001, and an exception goes through
 * notifyException. The loading flag set by getVideoAt is cleared at the end.
 */
package com.valsaro.player.control;

import com.valsaro.player.model.PlayItem;
import com.valsaro.player.tools.Logger;

class VideoAtTask implements Runnable {

    final PlayerDataProvider provider;
    final int index;

    VideoAtTask(PlayerDataProvider provider, int index) {
        this.provider = provider;
        this.index = index;
    }

    @Override
    public void run() {

        try {
            if (provider.playList == null) {
                Logger.warn(PlayerDataProvider.TAG, "list == null");
            }

            PlayItem item = provider.playList.get(index);
            if (item != null) {
                provider.currentItem = item;

                item.load(provider.itemCallback);

                provider.prepareToPlay(item);
                provider.threadNotifyNextPrevious(provider.hasPrevious(), provider.hasNext());
            } else {
                Logger.warn(PlayerDataProvider.TAG, "getVideoAt PlayItem: null");
                provider.threadNotifyFailed(DataListener.DataType.VIDEO_AT, 4001, "");
            }
        } catch (Exception e) {
            provider.notifyException(DataListener.DataType.VIDEO_AT, e);
        }

        provider.loading.set(false);
    }
}
