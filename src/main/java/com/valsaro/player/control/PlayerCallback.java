package com.valsaro.player.control;

import com.valsaro.player.model.PlayItem;
import com.valsaro.player.model.PlaySource;

/**
 * How the data provider hands loaded items and their sources to the player.
 */
public interface PlayerCallback {
    /**
     * dataType is a plain int, not a DataListener.DataType.
     */
    void onSourceReady(PlaySource source, int dataType);

    void onPlayItemChanged(PlayItem item, int dataType);
}
