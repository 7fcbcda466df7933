/*
 * Resumes the reporting media player as soon as a seek completes, so playback continues from the
 * new position.
 */
package com.valsaro.player.ads;

import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.tools.Logger;

class SeekCompleteListener implements AdMediaPlayer.SeekListener {

    final SohuAdPlayer adPlayer;

    SeekCompleteListener(SohuAdPlayer adPlayer) {
        this.adPlayer = adPlayer;
    }

    @Override
    public void onSeekComplete(AdMediaPlayer player) {
        Logger.i("SohuAdPlayer", "onSeekComplete");
        player.resume();
    }
}
