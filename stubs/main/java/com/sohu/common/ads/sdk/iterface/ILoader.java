/*
 * Stand-in for the outside advert SDK (com.sohu.common.ads.sdk), which is not available: it serves no
 * advert, so every request ends at once and the video plays.
 */
package com.sohu.common.ads.sdk.iterface;

import com.sohu.common.ads.sdk.exception.SdkException;
import com.sohu.common.ads.sdk.model.RequestComponent;

import java.util.HashMap;

public interface ILoader {
    void addAdsLoadedListener(IAdsLoadedListener listener);

    void addAdErrorListener(IAdErrorEventListener listener);

    void setDeviceType(int type);

    void setTimeOut(int timeout);

    void setAdCountDown(boolean show);

    void requestAds(RequestComponent component, HashMap<String, String> params) throws SdkException;

    void removePauseAd();

    void destory();
}
