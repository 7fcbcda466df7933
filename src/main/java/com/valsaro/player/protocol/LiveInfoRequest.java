package com.valsaro.player.protocol;

import android.content.Context;

/**
 * Asks the live server for a channel's streams. That server is not part of this build, so there
 * is no answer and the live item gets no source.
 */
public class LiveInfoRequest {

    public LiveInfoRequest(Context context, int tvId) {
    }

    public Object execute() {
        // Always null; the context and channel id are ignored.
        return null;
    }
}
