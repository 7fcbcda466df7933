/*
 * Handles expiry of the ad request timer by queueing message 870017 on the owning player's handler
 * and then clearing its requesting flag.
 */
package com.valsaro.player.ads;

import com.valsaro.player.tools.Logger;

class AdsTimeoutCallback implements SohuAdPlayer.TimeoutListener {

    final SohuAdPlayer adPlayer;

    AdsTimeoutCallback(SohuAdPlayer adPlayer) {
        this.adPlayer = adPlayer;
    }

    @Override
    public void onTimeout() {
        Logger.i("SohuAdPlayer", "AdsTimer time up,call the callback");
        adPlayer.handler.sendEmptyMessage(870017);
        // 超时后设置requesting状态为false
        adPlayer.requesting = false;
    }
}
