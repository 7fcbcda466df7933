/*
 * Stand-in for the outside advert SDK (com.sohu.common.ads.sdk), which is not available: it serves no
 * advert, so every request ends at once and the video plays.
 */
package com.sohu.common.ads.sdk.model;

import android.view.ViewGroup;

import com.sohu.common.ads.sdk.iterface.IVideoAdPlayer;

/**
 * Where an advert would be shown and the player that would play it.
 */
public class RequestComponent {

    public RequestComponent(ViewGroup container, IVideoAdPlayer player) {
    }
}
