/*
 * Stand-in for the outside advert SDK (com.sohu.common.ads.sdk), which is not available: it serves no
 * advert, so every request ends at once and the video plays.
 */
package com.sohu.common.ads.sdk.iterface;

import com.sohu.common.ads.sdk.model.emu.AdEventType;

public interface IAdEvent {
    AdEventType getType();
}
