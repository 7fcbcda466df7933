/*
 * When an ad finishes, tells the player manager to start the main video.
 */
package com.valsaro.player.control;

import com.valsaro.player.ads.AdPlayer;

class PlayerAdCallback implements AdPlayer.AdFinishedListener {

    final PlayerManager player;

    PlayerAdCallback(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onAdFinished() {
        player.playVideo();
    }
}
