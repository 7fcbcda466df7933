package com.valsaro.player.control;

import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.tools.Logger2;

/**
 * On playback completion, asks the manager to move on automatically if needed.
 */
class PlayerCompletionListener implements AdMediaPlayer.CompletionCallback {

    final PlayerManager player;

    PlayerCompletionListener(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onCompletion(AdMediaPlayer mediaPlayer) {
        Logger2.debug(PlayerManager.TAG, "onCompletion");

        player.autoNextIfNeed(0);
    }
}
