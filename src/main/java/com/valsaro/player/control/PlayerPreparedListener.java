/*
 * Once the media player finishes preparing, sends event 800009 with argument 0 through the player
 * manager, then records the playback-start log.
 */
package com.valsaro.player.control;

import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.tools.Logger;

class PlayerPreparedListener implements AdMediaPlayer.PreparedListener {

    final PlayerManager player;

    PlayerPreparedListener(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onPrepared(AdMediaPlayer mediaPlayer) {
        Logger.debug(PlayerManager.TAG, "onPrepared()");

        player.notifyEvent(800009, 0);

        player.logStart();
    }
}
