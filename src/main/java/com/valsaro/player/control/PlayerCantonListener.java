/*
 * Passes info strings reported by the media player to the player manager's play-event log,
 * skipping null or empty strings.
 */
package com.valsaro.player.control;

import android.text.TextUtils;

import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.tools.Logger;

class PlayerCantonListener implements AdMediaPlayer.ExtraListener {

    final PlayerManager player;

    PlayerCantonListener(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onReportCantonInfo(String info) {
        Logger.debug(PlayerManager.TAG, "onReportCantonInfo, info:" + info);

        if (!TextUtils.isEmpty(info))
            player.logPlayEvent(info);
    }
}
