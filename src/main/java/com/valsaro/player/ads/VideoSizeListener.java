/*
 * Relays each video size change reported by the ad media player, with the player and its new width
 * and height, to the shared AdEventNotifier instance after logging it.
 */
package com.valsaro.player.ads;

import com.valsaro.player.control.AdEventNotifier;
import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.tools.Logger;

class VideoSizeListener implements AdMediaPlayer.VideoSizeListener {

    final SohuAdPlayer adPlayer;

    VideoSizeListener(SohuAdPlayer adPlayer) {
        this.adPlayer = adPlayer;
    }

    @Override
    public void onVideoSizeChanged(AdMediaPlayer player, int width, int height) {
        Logger.i("SohuAdPlayer", "onVideoSizeChangedListener, width:" + width + ", height:" + height);
        AdEventNotifier.getInstance().onVideoSizeChanged(player, width, height);
    }
}
