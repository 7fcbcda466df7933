/*
 * Forwards every call to the PlayerManager and AdEventNotifier singletons. The only per-instance
 * state is the current data provider and monitor. release() detaches them from the shared
 * singletons only when no other player has replaced them in the meantime.
 */
package com.valsaro.api;

import com.valsaro.player.config.AppContext;
import com.valsaro.player.control.AdEventNotifier;
import com.valsaro.player.control.PlayerDataProvider;
import com.valsaro.player.control.PlayerManager;

/**
 * The host's player: plays the item set as data source in the screen view and reports to the
 * monitor. It drives the SDK's PlayerManager (one per process) with a PlayerDataProvider of its
 * own; create and call it on the main thread.
 */
public class ValsaRoPlayer {

    private PlayerDataProvider dataProvider;

    private SohuPlayerMonitor monitor;

    public ValsaRoPlayer() {
        // Called only for its side effect of creating the shared manager up front.
        PlayerManager.getInstance();
    }

    public void setSohuScreenView(SohuScreenView screenView) {
        PlayerManager.getInstance().setScreenView(screenView);
    }

    public void setSohuPlayerMonitor(SohuPlayerMonitor monitor) {
        this.monitor = monitor;
        AdEventNotifier.getInstance().setMonitor(monitor);
    }

    /**
     * Replaces what was set before; playback starts with play().
     */
    public void setDataSource(SohuPlayerItemBuilder builder) {
        // The previous provider is released before a new one is built, so each player owns at most
        // one provider.
        if (dataProvider != null) {
            dataProvider.release();
        }
        dataProvider = new PlayerDataProvider(AppContext.getContext());
        // The same AdEventNotifier that holds the monitor listens for data and item changes.
        dataProvider.setDataListener(AdEventNotifier.getInstance());
        dataProvider.setItemChangedListener(AdEventNotifier.getInstance());
        dataProvider.setCurrent(builder);
        PlayerManager.getInstance().setDataSource(dataProvider);
    }

    /**
     * Loads the item if needed, then starts or resumes it.
     */
    public void play() {
        PlayerManager.getInstance().play();
    }

    public void pause() {
        PlayerManager.getInstance().pause();
    }

    /**
     * @param resumable true keeps the position, so play() goes on from it
     */
    public void stop(boolean resumable) {
        PlayerManager.getInstance().stop(resumable, true);
    }

    /**
     * @param msec position in milliseconds
     */
    public void seekTo(int msec) {
        PlayerManager.getInstance().seekTo(msec);
    }

    /**
     * Stops and frees everything of this player; its monitor hears no more events.
     */
    public void release() {
        PlayerManager manager = PlayerManager.getInstance();
        manager.stop(false, true);
        manager.releaseAd();
        if (dataProvider != null) {
            dataProvider.release();
            // The manager's source is cleared only when it still points at this provider, so
            // releasing an older player does not detach a newer player's data.
            if (manager.getDataSource() == dataProvider) {
                manager.setDataSource(null);
            }
            dataProvider = null;
        }
        if (AdEventNotifier.getInstance().getMonitor() == monitor) {
            AdEventNotifier.getInstance().setMonitor(null);
        }
    }

    /**
     * True while the video (or its advert) is buffering or playing.
     */
    public boolean isPlaybackState() {
        // These are the buffering and playing codes, the same values SohuAdPlayer.getAdaptedState
        // documents.
        int state = PlayerManager.getInstance().getState();
        return state == 880002 || state == 880003;
    }

    public boolean isAdvertInPlayback() {
        return PlayerManager.getInstance().isPlayingAdState();
    }
}
