/*
 * Stand-in for the outside advert SDK (com.sohu.common.ads.sdk), which is not available: it serves no
 * advert, so every request ends at once and the video plays.
 */
package com.sohu.common.ads.sdk.iterface;

public interface IManager {
    void init(IVideoAdPlayer player);

    void start();

    void destroy();

    String getAdURL();
}
