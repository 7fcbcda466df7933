/*
 * Keeps two flags of its own: adPlaying, from the last load, and requesting, which SohuAdPlayer
 * sets while a request is out. Everything else is forwarded to the SohuAdPlayer singleton. resetAd
 * and release clear both flags, and release also drops any finish still waiting on the main
 * looper.
 */
package com.valsaro.player.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.valsaro.player.model.PlayItem;
import com.valsaro.player.tools.Logger;

/**
 * The player's side of the pre-roll advert: load asks SohuAdPlayer to request an advert for the item
 * over the given container; when no advert is to be played the finished listener is called at once
 * (on the next main-loop turn, after the caller has set it), otherwise SohuAdPlayer reports the end
 * through the handler.
 */
public class AdPlayer {
    private static final String TAG = "AdPlayer";

    private static AdPlayer instance;

    /**
     * Posts the no-advert finish on the main thread; release removes any pending post, so a
     * released player does not report that finish.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean adPlaying = false;

    private boolean requesting = false;

    private AdFinishedListener callback;

    public interface AdFinishedListener {
        void onAdFinished();
    }

    private AdPlayer() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still create a single instance.
     */
    public static synchronized AdPlayer getInstance() {
        if (instance == null) {
            instance = new AdPlayer();
        }
        return instance;
    }

    public void setParentView(ViewGroup parent) {
        SohuAdPlayer.getInstance().setContainer(parent);
    }

    public void setHandler(Handler handler) {
        SohuAdPlayer.getInstance().setHandler(handler);
    }

    public void setCallback(AdFinishedListener callback) {
        this.callback = callback;
    }

    public void load(PlayItem item) {
        SohuAdPlayer adPlayer = SohuAdPlayer.getInstance();
        adPlayer.setVideoInfo(item);
        // True means either a resumed advert or a request that was sent; false covers missing
        // params, suppressed ads, a missing loader or a thrown SdkException.
        adPlaying = adPlayer.tryPlayAd();
        Logger.info(TAG, "load, advert requested=" + adPlaying);
        if (!adPlaying) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the post runs, so one that is cleared by then
                    // means the finish is dropped.
                    if (callback != null) {
                        callback.onAdFinished();
                    }
                }
            });
        }
    }

    public boolean isAdReady() {
        // Ready means the advert is paused or its loader is already set up, as
        // SohuAdPlayer.isResumable decides.
        return SohuAdPlayer.getInstance().isResumable();
    }

    /**
     * True while an advert is requested or shown; user actions on the video wait meanwhile.
     */
    public boolean isPlayingAd() {
        return adPlaying || requesting || SohuAdPlayer.getInstance().isPlayingAd();
    }

    public boolean isPlaying() {
        return SohuAdPlayer.getInstance().playing();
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
        SohuAdPlayer.getInstance().pauseAd();
    }

    public void stop() {
        SohuAdPlayer.getInstance().stopAd();
    }

    public void onVideoStop(boolean needContinue, int stopType) {
        SohuAdPlayer.getInstance().onSaveState(needContinue, stopType);
    }

    public void release() {
        // Pending posts are removed first, then the SDK objects and player are torn down, then the
        // local flags are cleared.
        mainHandler.removeCallbacksAndMessages(null);
        SohuAdPlayer.getInstance().release();
        SohuAdPlayer.getInstance().releasePlayer();
        adPlaying = false;
        requesting = false;
    }
}
