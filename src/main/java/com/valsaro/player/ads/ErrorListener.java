/*
 * On a media error, records ad state 880005 and play state 0 on the owning player, then calls
 * onError on each registered ad callback.
 */
package com.valsaro.player.ads;

import com.sohu.common.ads.sdk.iterface.IVideoAdPlayerCallback;
import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.tools.Logger;

class ErrorListener implements AdMediaPlayer.ErrorCallback {

    final SohuAdPlayer adPlayer;

    ErrorListener(SohuAdPlayer adPlayer) {
        this.adPlayer = adPlayer;
    }

    @Override
    public boolean onError(AdMediaPlayer player, int what, int extra) {
        Logger.e("SohuAdPlayer", "onError, what:" + what + ", extra:" + extra);
        // The what and extra codes are only logged; the stored state is the same for every error.
        adPlayer.adState = 880005;
        adPlayer.playState = 0;
        for (IVideoAdPlayerCallback callback : adPlayer.callbacks) {
            callback.onError();
        }
        return true;
    }
}
