package com.valsaro.player.control;

import com.valsaro.player.media.AdMediaPlayer;

/**
 * Reports the position reached by a seek at once, before the next progress tick.
 */
class PlayerSeekListener implements AdMediaPlayer.SeekListener {

    final PlayerManager player;

    PlayerSeekListener(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete(AdMediaPlayer mediaPlayer) {
        // The position is read after the seek ends, so it is where the decoder landed, not the
        // value that was asked for.
        player.notifyEvent(800012, mediaPlayer.getCurrentPosition());
    }
}
