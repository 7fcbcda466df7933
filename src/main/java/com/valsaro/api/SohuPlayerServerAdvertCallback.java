package com.valsaro.api;

/**
 * Marker for a listener of the server's image advert; the player only stores it.
 */
public interface SohuPlayerServerAdvertCallback {
}
