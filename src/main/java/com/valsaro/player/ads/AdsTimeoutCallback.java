package com.valsaro.player.ads;

import com.valsaro.player.tools.Logger2;

class AdsTimeoutCallback implements SohuAdPlayer.TimeoutListener {

    final SohuAdPlayer adPlayer;

    AdsTimeoutCallback(SohuAdPlayer adPlayer) {
        this.adPlayer = adPlayer;
    }

    @Override
    public void onTimeout() {
        Logger2.i("SohuAdPlayer", "AdsTimer time up,call the callback");
        adPlayer.handler.sendEmptyMessage(870017);
        // 超时后设置requesting状态为false
        adPlayer.requesting = false;
    }
}
