package com.valsaro.player.control;

import com.valsaro.player.ads.AdPlayer;
import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.tools.Logger2;

/**
 * Forwards player state changes, ignoring repeats of the last state. While switching, a change
 * away from state 5 or 0 is skipped so those states hold until the switch completes.
 */
class PlayerStateListener implements AdMediaPlayer.StateChangeListener {

    final PlayerManager player;

    PlayerStateListener(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onStateChanged(AdMediaPlayer paramAdMediaPlayer, int paramInt) {
        Logger2.debug(PlayerManager.TAG, "onStateChanged, state=" + paramInt);

        if (player.lastState != paramInt) {

            if (((!paramAdMediaPlayer.isSwitching()) || (player.lastState != 5))
                    && ((!paramAdMediaPlayer.isSwitching()) || (player.lastState != 0))) {

                player.lastState = paramInt;

                player.dispatchStateLog(paramAdMediaPlayer);

                if (!paramAdMediaPlayer.isSwitching())
                    player.needContinue = true;

                // Progress updates run only while the player reports playing.
                if (paramAdMediaPlayer.isPlaying())
                    player.progressHandler.startTicking();
                else
                    player.progressHandler.stopTicking();

                // If an ad is still playing when the main player reports 880005, the ad is stopped
                // instead of forwarding the event.
                if ((AdPlayer.getInstance().isPlaying()) && (player.getAdaptedState(paramAdMediaPlayer) == 880005)) {
                    Logger2.debug(PlayerManager.TAG, "Ad isPlaying and player is stopped");

                    AdPlayer.getInstance().stop();
                } else {
                    player.notifyEvent(880000, player.getAdaptedState(paramAdMediaPlayer));
                }
            }
        }
    }
}
