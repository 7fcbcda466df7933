/*
 * When an ad clip finishes, releases the owning player's media player, clears the reference and
 * then calls completeAd.
 */
package com.valsaro.player.ads;

import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.tools.Logger;

class CompletionListener implements AdMediaPlayer.CompletionCallback {

    final SohuAdPlayer adPlayer;

    CompletionListener(SohuAdPlayer adPlayer) {
        this.adPlayer = adPlayer;
    }

    @Override
    public void onCompletion(AdMediaPlayer player) {
        Logger.i("SohuAdPlayer", "onCompletion--广告切片播放完成");
        // Ignores completions when no ad is playing or the player is already gone, so a repeated
        // callback does not release again.
        if (!adPlayer.isPlayingAd() || adPlayer.player == null) {
            return;
        }
        adPlayer.player.pause();
        adPlayer.player.release();
        // Clearing the field before completeAd lets the guard above reject any later completion.
        adPlayer.player = null;
        adPlayer.completeAd();
    }
}
