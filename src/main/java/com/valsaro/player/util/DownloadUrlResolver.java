package com.valsaro.player.util;

import android.content.Context;

import com.valsaro.player.model.PlayItem;

/**
 * Gives the address the player opens for a play url. Urls are opened as they are.
 */
public class DownloadUrlResolver {

    /**
     * Returns the url unchanged, null included; neither the context nor the item is read.
     */
    public static String resolve(Context context, String url, PlayItem item) {
        return url;
    }
}
