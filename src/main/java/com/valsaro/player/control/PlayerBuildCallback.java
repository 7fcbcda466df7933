package com.valsaro.player.control;

import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.widget.SohuTextureView;

/**
 * Shows the view the player draws into on the screen view.
 */
class PlayerBuildCallback implements AdMediaPlayer.BuildCallback {

    final PlayerManager player;

    PlayerBuildCallback(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onBuild(SohuTextureView textureView) {
        // With no screen view attached, the new view is not shown anywhere, but the play still
        // goes on.
        if (player.screenView != null) {
            player.screenView.onBuild(textureView);
        }
    }
}
