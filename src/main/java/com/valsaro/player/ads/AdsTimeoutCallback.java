package com.valsaro.player.ads;

import com.valsaro.player.tools.Logger2;

class AdsTimeoutCallback implements AdPlayer2.TimeoutListener {

    final AdPlayer2 adPlayer;

    AdsTimeoutCallback(AdPlayer2 adPlayer) {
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
