package com.valsaro.api;

/**
 * Reports the pre-roll advert: start, end, its url and its remaining time.
 */
public interface SohuPlayerAdvertCallback {
    /**
     * There are no default bodies, so an implementer must supply all four methods.
     */
    void onAdsStart();

    void onAdsCompleted();

    void onFetchAdUrl(String url);

    void onAdProgressUpdate(int remaining, int total);
}
