/*
 * Collects the parameters of one advert request as string pairs in a single map. The constructor
 * fills the request kind, the third-party and offline flags, and the fixed partner, platform and
 * SDK version values from Constants. Each chained setter then adds or overwrites one key, and
 * build hands the map over.
 */
package com.valsaro.player.ads;

import com.valsaro.player.config.Constants;

import java.util.HashMap;

/**
 * Builds the parameters of a pre-roll advert request for the advert SDK.
 */
public class AdParamsBuilder {

    /**
     * build returns this same map rather than a copy, so a setter called after build still changes
     * the map already handed out.
     */
    private final HashMap<String, String> params = new HashMap<String, String>();

    /**
     * @param requestType 0 pre-roll
     * @param thirdParty 1 when the advert url comes from the host app
     * @param offline 1 for a downloaded or local video
     */
    public AdParamsBuilder(int requestType, int thirdParty, int offline) {
        params.put("type", String.valueOf(requestType));
        params.put("thirdparty", String.valueOf(thirdParty));
        params.put("offline", String.valueOf(offline));
        params.put("partner", Constants.partnerId);
        params.put("plat", Constants.platform);
        params.put("sver", Constants.sdkVersionCode);
    }

    public AdParamsBuilder setVid(long vid) {
        params.put("vid", String.valueOf(vid));
        return this;
    }

    public AdParamsBuilder setAid(long aid) {
        params.put("aid", String.valueOf(aid));
        return this;
    }

    public AdParamsBuilder setCateCode(String cateCode) {
        // A null category code is stored as an empty string, so the key is present even when the
        // detail had no code.
        params.put("catecode", cateCode == null ? "" : cateCode);
        return this;
    }

    /**
     * Writes the same "du" key as setDuration, so whichever of the two runs last wins;
     * String.valueOf on a double keeps the fraction, so 2712 becomes "2712.0".
     */
    public AdParamsBuilder setTotalDuration(double seconds) {
        params.put("du", String.valueOf(seconds));
        return this;
    }

    public AdParamsBuilder setDuration(double seconds) {
        params.put("du", String.valueOf(seconds));
        return this;
    }

    public AdParamsBuilder setLiveId(int liveId) {
        params.put("liveid", String.valueOf(liveId));
        return this;
    }

    public AdParamsBuilder setAdUrl(String url) {
        // The url goes in unchanged; HashMap accepts a null value, so a null url leaves the key
        // present with no value.
        params.put("adoriginal", url);
        return this;
    }

    public HashMap<String, String> build() {
        return params;
    }
}
