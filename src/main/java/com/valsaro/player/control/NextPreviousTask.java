/*
 * Background job for a next or previous request. It steps the play list one position in the chosen
 * direction, makes the result the provider's current item, loads it and queues the play-info and
 * next/previous notifications. When there is no neighbour, it queues a NEXT or PREVIOUS failure
 * with code 4010 or 4011. It ends by clearing the loading flag that getNearBy set.
 */
package com.valsaro.player.control;

import com.valsaro.player.model.PlayItem;
import com.valsaro.player.tools.Logger;

class NextPreviousTask implements Runnable {

    final PlayerDataProvider provider;
    final boolean isNext;

    NextPreviousTask(PlayerDataProvider provider, boolean isNext) {
        this.provider = provider;
        this.isNext = isNext;
    }

    @Override
    public void run() {
        try {
            PlayItem item;
            if (isNext) {
                item = provider.getNextItem(provider.itemCallback);
            } else {
                item = provider.getPreviousItem(provider.itemCallback);
            }

            Logger.info(PlayerDataProvider.TAG, "isnext=" + isNext + ", item.vid="
                    + (item != null ? item.getVideoId() : null));
            if (item == null) {
                Logger.error(PlayerDataProvider.TAG, isNext ? "没有下一个" : "没有上一个");
                provider.threadNotifyFailed(isNext ? DataListener.DataType.NEXT : DataListener.DataType.PREVIOUS,
                        isNext ? 4010 : 4011, "");
            } else {
                Logger.error(PlayerDataProvider.TAG, isNext ? "有下一个" : "有上一个");

                // Replaces the cached item so that getCurrentItem and getLoadedItem return the new
                // one from now on.
                provider.currentItem = item;
                item.load(provider.itemCallback);
                provider.prepareToPlay(item);

                provider.threadNotifyNextPrevious(provider.hasPrevious(), provider.hasNext());
            }
        } catch (Exception e) {
            provider.notifyException((isNext ? DataListener.DataType.NEXT : DataListener.DataType.PREVIOUS), e);
        }
        provider.loading.set(false);
    }
}
