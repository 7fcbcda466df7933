/*
 * Copies media player state changes into the owning player's adState and broadcasts the adapted
 * state to AdEventNotifier as event 880000, except while an ad is playing and the adapted state is
 * 880005.
 */
package com.valsaro.player.ads;

import com.valsaro.player.control.AdEventNotifier;
import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.tools.Logger;

class StateChangeListener implements AdMediaPlayer.StateChangeListener {

    final SohuAdPlayer adPlayer;

    StateChangeListener(SohuAdPlayer adPlayer) {
        this.adPlayer = adPlayer;
    }

    @Override
    public void onStateChanged(AdMediaPlayer player, int state) {
        Logger.i("SohuAdPlayer", "onStateChanged, state:" + state);
        // Drops unchanged states, and idle reports while adState is already 5 or 0; nothing is
        // stored or broadcast in those cases.
        if (adPlayer.adState == state
                || (player.isIdle() && adPlayer.adState == 5)
                || (player.isIdle() && adPlayer.adState == 0)) {
            return;
        }
        adPlayer.adState = state;
        // In this case the change is stored but only logged, not broadcast.
        if (adPlayer.isPlayingAd() && adPlayer.getAdaptedState() == 880005) {
            Logger.i("SohuAdPlayer", "Ad isPlaying and player is stopped");
        } else {
            Logger.i("SohuAdPlayer", "getAdaptedState() -- " + adPlayer.getAdaptedState());
            AdEventNotifier
                    .getInstance()
                    .onNotify(880000,
                            adPlayer.getAdaptedState());
        }
    }
}
