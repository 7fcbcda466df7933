package com.valsaro.api;

/**
 * Receives the player's events on the main thread. Every method does nothing by default, so a
 * monitor overrides only what it needs. Times are in milliseconds.
 */
public abstract class SohuPlayerMonitor {

    /**
     * The class is abstract yet has no abstract method: it cannot be created directly, but an
     * empty anonymous subclass is enough.
     */
    public void onPreparing() {
    }

    public void onPrepared() {
    }

    public void onPlay() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onError(SohuPlayerError error) {
    }

    public void onStartLoading() {
    }

    public void onLoadSuccess() {
    }

    public void onLoadFail(SohuPlayerLoadFailure failure) {
    }

    public void onBuffering(int percent) {
    }

    public void onComplete() {
    }

    public void onPausedAdvertShown() {
    }

    public void onProgressUpdated(int current, int duration) {
    }

    public void onPlayItemChanged(SohuPlayerItemBuilder builder, int index) {
    }

    public void onSkipHeader() {
    }

    public void onSkipTail() {
    }

    public void onPreviousNextStateChange(boolean previous, boolean next) {
    }

    public void onPlayOver(SohuPlayerItemBuilder builder) {
    }

    public void onAppPlayStart() {
    }

    public void onAppPlayOver() {
    }
}
