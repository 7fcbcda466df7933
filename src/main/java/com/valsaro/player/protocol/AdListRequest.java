package com.valsaro.player.protocol;

import android.content.Context;

/**
 * Asks the advert server for its image adverts. That server is not part of this build, so there
 * is no answer and no image advert is shown.
 */
public class AdListRequest {

    public AdListRequest(Context context, int type) {
    }

    public Object request() {
        // Always null; the context and type are ignored.
        return null;
    }
}
