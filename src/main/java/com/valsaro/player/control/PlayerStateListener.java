/*
 * Relays media-player state changes to the player manager. It records and logs the new state,
 * starts or stops progress ticking, and either stops a running ad or publishes the adapted state
 * as event 880000.
 */
package com.valsaro.player.control;

import com.valsaro.player.ads.AdPlayer;
import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.tools.Logger;

class PlayerStateListener implements AdMediaPlayer.StateChangeListener {

    final PlayerManager player;

    PlayerStateListener(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onStateChanged(AdMediaPlayer mediaPlayer, int state) {
        Logger.debug(PlayerManager.TAG, "onStateChanged, state=" + state);

        if (player.lastState != state) {

            // While the media player reports switching, a change away from a recorded state of 5
            // or 0 is ignored entirely, and lastState stays as it was.
            if (((!mediaPlayer.isSwitching()) || (player.lastState != 5))
                    && ((!mediaPlayer.isSwitching()) || (player.lastState != 0))) {

                player.lastState = state;

                player.dispatchStateLog(mediaPlayer);

                // needContinue is raised only by changes that happen outside a switch.
                if (!mediaPlayer.isSwitching())
                    player.needContinue = true;

                if (mediaPlayer.isPlaying())
                    player.progressHandler.startTicking();
                else
                    player.progressHandler.stopTicking();

                // When an ad is playing and the adapted state is 880005, the ad is stopped instead
                // of event 880000 being published.
                if ((AdPlayer.getInstance().isPlaying()) && (player.getAdaptedState(mediaPlayer) == 880005)) {
                    Logger.debug(PlayerManager.TAG, "Ad isPlaying and player is stopped");

                    AdPlayer.getInstance().stop();
                } else {
                    player.notifyEvent(880000, player.getAdaptedState(mediaPlayer));
                }
            }
        }
    }
}
