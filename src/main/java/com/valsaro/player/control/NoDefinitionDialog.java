package com.valsaro.player.control;

import android.app.AlertDialog;
import android.content.Context;

import com.valsaro.player.model.LimitedPlayItem;

/**
 * Tells the user that a video has no definition this device can play.
 */
class NoDefinitionDialog {

    /**
     * Needs a context that can show a window, such as an Activity. A null title reads as "this
     * video".
     */
    static void show(Context context, LimitedPlayItem item) {
        new AlertDialog.Builder(context)
                .setMessage("No playable definition for " + (item.getTitle() == null ? "this video" : item.getTitle()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
