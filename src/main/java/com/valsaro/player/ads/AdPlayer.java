package com.valsaro.player.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.valsaro.player.model.PlayItem;
import com.valsaro.player.tools.Logger2;

/**
 * The player's side of the pre-roll advert: load asks AdPlayer2 to request an advert for the item
 * over the given container; when no advert is to be played the finished listener is called at once
 * (on the next main-loop turn, after the caller has set it), otherwise AdPlayer2 reports the end
 * through the handler.
 */
public class AdPlayer {
    private static final String TAG = "AdPlayer";

    private static AdPlayer instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean adPlaying = false;

    private boolean requesting = false;

    private AdFinishedListener callback;

    public interface AdFinishedListener {
        void onAdFinished();
    }

    private AdPlayer() {
    }

    public static synchronized AdPlayer getInstance() {
        if (instance == null) {
            instance = new AdPlayer();
        }
        return instance;
    }

    public void setParentView(ViewGroup parent) {
        AdPlayer2.getInstance().setContainer(parent);
    }

    public void setHandler(Handler handler) {
        AdPlayer2.getInstance().setHandler(handler);
    }

    public void setCallback(AdFinishedListener callback) {
        this.callback = callback;
    }

    public void load(PlayItem item) {
        AdPlayer2 adPlayer = AdPlayer2.getInstance();
        adPlayer.setVideoInfo(item);
        adPlaying = adPlayer.tryPlayAd();
        Logger2.info(TAG, "load, advert requested=" + adPlaying);
        if (!adPlaying) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAdFinished();
                    }
                }
            });
        }
    }

    public boolean isAdReady() {
        return AdPlayer2.getInstance().isResumable();
    }

    /**
     * True while an advert is requested or shown; user actions on the video wait meanwhile.
     */
    public boolean isPlayingAd() {
        return adPlaying || requesting || AdPlayer2.getInstance().isPlayingAd();
    }

    public boolean isPlaying() {
        return AdPlayer2.getInstance().playing();
    }

    public void setAdPlaying(boolean adPlaying) {
        this.adPlaying = adPlaying;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public void resetAd() {
        adPlaying = false;
        requesting = false;
    }

    public void pauseAd() {
        AdPlayer2.getInstance().pauseAd();
    }

    public void stop() {
        AdPlayer2.getInstance().stopAd();
    }

    public void onVideoStop(boolean needContinue, int stopType) {
        AdPlayer2.getInstance().onSaveState(needContinue, stopType);
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        AdPlayer2.getInstance().release();
        AdPlayer2.getInstance().releasePlayer();
        adPlaying = false;
        requesting = false;
    }
}
