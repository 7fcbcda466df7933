/*
 * Stand-in for the outside advert SDK (com.sohu.common.ads.sdk), which is not available: it serves no
 * advert, so every request ends at once and the video plays.
 */
package com.sohu.common.ads.sdk.iterface;

import com.sohu.common.ads.sdk.model.VideoProgressUpdate;

/**
 * The host player the advert SDK plays its adverts with.
 */
public interface IVideoAdPlayer {
    void addCallback(IVideoAdPlayerCallback callback);

    void removeCallback(IVideoAdPlayerCallback callback);

    void loadAd(String url);

    void loadAd(String url, int position);

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();

    boolean playing();

    int getCurrentPos();

    VideoProgressUpdate getProgress();

    void onBufferedComplete();
}
