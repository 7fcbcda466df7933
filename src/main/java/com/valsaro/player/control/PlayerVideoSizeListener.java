/*
 * Forwards video size changes from AdMediaPlayer to the shared AdEventNotifier, which only logs
 * them.
 */
package com.valsaro.player.control;

import com.valsaro.player.media.AdMediaPlayer;

/**
 * Passes the video size on to the event notifier.
 */
class PlayerVideoSizeListener implements AdMediaPlayer.VideoSizeListener {

    final PlayerManager player;

    PlayerVideoSizeListener(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(AdMediaPlayer mediaPlayer, int width, int height) {
        AdEventNotifier.getInstance().onVideoSizeChanged(mediaPlayer, width, height);
    }
}
