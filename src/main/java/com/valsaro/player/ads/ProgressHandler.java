/*
 * Reports a timer expiry on the given looper. Any message it receives, whatever its contents,
 * clears the timer's timeout and start timestamp and then calls the timer callback's onTimeout.
 */
package com.valsaro.player.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressHandler extends Handler {
    final SohuAdPlayer.AdsTimer item;
    final SohuAdPlayer player;

    ProgressHandler(SohuAdPlayer.AdsTimer timer, Looper looper, SohuAdPlayer player) {
        super(looper);
        this.item = timer;
        this.player = player;
    }

    @Override
    public void handleMessage(Message message) {
        this.item.timeout = 0;
        this.item.startTimestamp = -1;
        this.item.callback.onTimeout();
    }
}
