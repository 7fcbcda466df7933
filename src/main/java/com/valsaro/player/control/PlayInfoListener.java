package com.valsaro.player.control;

import com.valsaro.player.model.PlayItem;

/**
 * What a PlayItem reports while it loads.
 */
public interface PlayInfoListener {
    /**
     * dataType is a plain int here, while onError takes the DataType enum.
     */
    void onLoadStart(PlayItem item, int dataType);

    void onError(DataListener.DataType type, int code, String message);
}
