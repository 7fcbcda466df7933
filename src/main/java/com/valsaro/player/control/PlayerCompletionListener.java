/*
 * When the media player reports that playback has completed, hands control to the player manager's
 * autoNextIfNeed, passing 0.
 */
package com.valsaro.player.control;

import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.tools.Logger;

class PlayerCompletionListener implements AdMediaPlayer.CompletionCallback {

    final PlayerManager player;

    PlayerCompletionListener(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onCompletion(AdMediaPlayer mediaPlayer) {
        Logger.debug(PlayerManager.TAG, "onCompletion");

        player.autoNextIfNeed(0);
    }
}
