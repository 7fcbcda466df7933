package com.valsaro.player.protocol;

import android.content.Context;

/**
 * Asks the advert server for its image adverts. That server is not part of this build, so there
 * is no answer and no image advert is shown.
 */
public class AdListRequest {

    private final int type;

    public AdListRequest(Context context, int type) {
        this.type = type;
    }

    public Object request() {
        return null;
    }
}
