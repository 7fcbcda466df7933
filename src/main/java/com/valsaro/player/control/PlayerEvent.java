package com.valsaro.player.control;

/**
 * Events of the player: codes 8800xx (state), 8000xx (playback) and 8100xx (errors).
 */
public interface PlayerEvent {

    interface PlayerEventListener {
        /**
         * The meaning of arg depends on event; AdEventNotifier.onNotify lists the codes.
         */
        void onNotify(int event, int arg);

        void onError(int what, int extra);
    }
}
