package com.evrovan.dictionary.translate.view;

/**
 * Clicks of the video control layouts (advert, small and full screen) and seeks, handed from the
 * controls to MediaController.
 */
public interface MediaControlListener {
    /**
     * The onAdvert, onSmall and onFull prefixes name the control layout the click comes from.
     */
    void onAdvertBack();

    void onAdvertFullScreen();

    void onAdvertSkip();

    void onStartPlay(FinalVideoLayout finalVideoView);

    void onSmallBack();

    void onSmallPlayPause();

    void onSmallFullScreen();

    void onFullPlayPause();

    void onSeekTo(int position);
}
