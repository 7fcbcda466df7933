/*
 * Forwards the media player's build event, with the newly built texture view, to the ad player's
 * screen view when one is attached.
 */
package com.valsaro.player.ads;

import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.tools.Logger;
import com.valsaro.player.widget.SohuTextureView;

class BuildListener implements AdMediaPlayer.BuildCallback {

    final SohuAdPlayer adPlayer;

    BuildListener(SohuAdPlayer adPlayer) {
        this.adPlayer = adPlayer;
    }

    @Override
    public void onBuild(SohuTextureView textureView) {
        Logger.i("SohuAdPlayer", "onBuild");
        // Without a screen view the event is only logged.
        if (adPlayer.screenView != null) {
            adPlayer.screenView.onBuild(textureView);
        }
    }
}
