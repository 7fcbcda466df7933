/*
 * Forwards media-player buffering progress to the player manager, acting only when the percentage
 * changes.
 */
package com.valsaro.player.control;

import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.tools.Logger;

class PlayerBufferListener implements AdMediaPlayer.InfoListener {

    final PlayerManager player;

    PlayerBufferListener(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onBuffered(AdMediaPlayer mediaPlayer, int percent) {
        Logger.debug(PlayerManager.TAG, "onBuffered(), percent:" + percent + ", auto play?" + mediaPlayer.isAutoPlay());

        // Repeated reports of the same percentage are dropped. On a change, event 800014 carries
        // the percent, and buffering is logged as finished once percent is 100.
        if (player.lastBufferedPercent != percent) {
            player.lastBufferedPercent = percent;
            player.notifyEvent(800014, percent);
            player.logPause();
            player.logBuffering(percent == 100);
        }
    }
}
