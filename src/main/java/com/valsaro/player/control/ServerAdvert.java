package com.valsaro.player.control;

/**
 * The server's image advert shown before play.
 */
public interface ServerAdvert {

    /**
     * Declares no methods, so implementing it adds no callbacks.
     */
    interface ServerAdvertListener {
    }
}
