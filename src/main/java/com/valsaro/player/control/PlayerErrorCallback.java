/*
 * Logs decoder errors under PlayerManager's tag and forwards them to PlayerManager.notifyError.
 */
package com.valsaro.player.control;

import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.tools.Logger;

/**
 * Reports a player error (e.g. 10088 network) to the event listener.
 */
class PlayerErrorCallback implements AdMediaPlayer.ErrorCallback {

    final PlayerManager player;

    PlayerErrorCallback(PlayerManager player) {
        this.player = player;
    }

    @Override
    public boolean onError(AdMediaPlayer mediaPlayer, int what, int extra) {
        Logger.error(PlayerManager.TAG, "onError, what:" + what + ", extra:" + extra);
        player.notifyError(what, extra);
        // AdMediaPlayer.onErrorReport does not read this result.
        return true;
    }
}
