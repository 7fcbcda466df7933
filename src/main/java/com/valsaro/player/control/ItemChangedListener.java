package com.valsaro.player.control;

import com.valsaro.api.SohuPlayerItemBuilder;

/**
 * Told which item of the list is about to play.
 */
public interface ItemChangedListener {
    /**
     * index is the item's position in the list; builder describes the item for the host.
     */
    void onPlayItemChanged(SohuPlayerItemBuilder builder, int index);
}
