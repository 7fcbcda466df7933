/*
 * Abstract base for one playable item. It holds the shared metadata fields and chainable setters,
 * while each subclass decides how load gathers missing data, how createSource turns that data into
 * a PlaySource, how toBuilder converts it back to a SohuPlayerItemBuilder, and which ad parameters
 * buildAdParams returns. The numeric type field drives shared behaviour: isVod checks for type 1,
 * and ad permission is looked up per type in PlayerConfig. getOadAdvertParams runs several config
 * checks, then takes ad request parameters either from a url supplied in extras or from the
 * subclass's buildAdParams.
 */
package com.valsaro.player.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.ads.AdParamsBuilder;
import com.valsaro.player.config.AppContext;
import com.valsaro.player.config.PlayerConfig;
import com.valsaro.player.control.PlayInfoListener;
import com.valsaro.player.util.NetworkUtils;
import com.valsaro.player.tools.Logger;

import java.util.HashMap;

public abstract class PlayItem
{
  protected long albumId;
    protected String cateCode;
  protected long cid;
  /**
   * Passed through unchanged to builders and to ad requests; it stays null unless set.
   */
  protected HashMap<String, String> partnerAdParams = null;
  protected int downloadType;
    protected int retryCount = 0;
  protected Context context;
  protected long videoId;
  protected String memo;
  protected long taskInfoId;
  protected String itemId;
  protected long lastSeekPosition = 0L;
  protected long bufferedPosition = 0L;
  protected int site;
  protected long totalBytes;
  protected long timestamp;
  protected int startPosition;
  protected int totalDuration;
  protected String reserved;
  protected int liveTvId;
  /**
   * In this class, extras are read only for the oad_advert_url key.
   */
  protected Bundle extras;
  protected String title;
  protected String poster;
  protected String url;
  protected String proxyUrl;
  protected int type;
    
  public abstract PlaySource createSource();
    
  public abstract void load(PlayInfoListener listener);
    
  public abstract SohuPlayerItemBuilder toBuilder();
    


  public abstract HashMap<String, String> buildAdParams(int requestType);
    
  /**
   * The base class reports no format as supported; subclasses can override this.
   */
  public boolean supportsFormat(int newFormat) {
        return false;
  }
    

  public int getType() {
        return this.type;
  }


  /**
   * Each setter returns this so calls can chain, as PlayItemConverter.fromBuilder does. The return
   * type is PlayItem, so a chain loses the subclass type.
   */
  public PlayItem setTitle(String title) {
        this.title = title;
        return this;
  }


  public PlayItem setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
  }


  public PlayItem setPoster(String poster) {
        this.poster = poster;
        return this;
  }


  public PlayItem setPartnerAdParams(HashMap<String, String> partnerAdParams) {
        this.partnerAdParams = partnerAdParams;
        return this;
  }


  public PlayItem setExtras(Bundle extras) {
        this.extras = extras;
        return this;
  }


  public PlayItem setMemo(String memo) {
        this.memo = memo;
        return this;
  }
    


  public long getAlbumId() {
        return this.albumId;
  }
  public long getVideoId() {
        return this.videoId;
  }


  public int getSite() {
        return this.site;
  }
  public Context getContext() {
        return this.context;
  }
  public long getTaskInfoId() {
        return this.taskInfoId;
  }
  public int getDownloadType() {
        return this.downloadType;
  }
  public int getLiveTvId() {
        return this.liveTvId;
  }
  public String getUrl() {
        return this.url;
  }
  public String getTitle() {
        return this.title;
  }
  public HashMap<String, String> getPartnerAdParams() {
        return this.partnerAdParams;
  }
  public String getMemo() {
        return this.memo;
  }
  public long getCid() {
        return this.cid;
  }
  public String getReserved() {
        return this.reserved;
  }
  public String getCateCode() {
        return this.cateCode;
  }
  public long getTotalBytes() {
        return this.totalBytes;
  }
  public int getRetryCount() {
        return this.retryCount;
  }


    
  public boolean isVod() {
        // True only for type 1. The download and live types (2, 3 and 4) return false.
        return this.type == 1;
  }

  public boolean isAdEnabled() {
        return PlayerConfig.getInstance().isAdvertAllowed(this.type);
  }

  /**
   * Returns null in four cases: there is no application context, any of the three config checks
   * fails, or neither ad source below produces parameters.
   */
  public HashMap<String, String> getOadAdvertParams() {
        Context context = AppContext.getContext();
        HashMap<String, String> adInfoMap = null;
        if (context != null) {
            PlayerConfig config = PlayerConfig.getInstance();
            String oadUrl = "";
            // The checks run in a fixed order and only the first failure is logged. For example,
            // when adverts cannot be displayed at all, the network and per-type checks are not
            // consulted.
            if (!config.canDisplayAdvert()) {
                Logger.d("PlayItem", "getOadAdvertUrl --> can't display advert ");
            } else if (!config.needRequestOad(NetworkUtils.getNetworkType(context))) {
                Logger.d("PlayItem", "getOadAdvertUrl --> need't RequestOAD : false");
            } else if (!config.isAdvertAllowed(this.type)) {
                Logger.d("PlayItem", "getOadAdvertUrl --> can't display advert because ServerControl&videotype=" + this.type);
            } else {
                // A third-party url from extras takes priority. If extras is null or the url is
                // empty, adInfoMap stays null and the subclass's own parameters are used instead,
                // provided canPlaySohuAdvert allows them. For example, with useThirdPartyOadUrl
                // true and a non-empty oad_advert_url, the map is built from that url and
                // buildAdParams is never called.
                if (config.useThirdPartyOadUrl()) {
                    if (this.extras != null) {
                        oadUrl = this.extras.getString("oad_advert_url");
                    }
                    Logger.d("PlayItem", "getOadAdvertUrl :: third app requestOADAdvert url : " + oadUrl);
                    if (!TextUtils.isEmpty(oadUrl)) {
                        adInfoMap = new AdParamsBuilder(0, 1, 0).setAdUrl(oadUrl).build();
                    }
                }
                if (config.canPlaySohuAdvert() && adInfoMap == null) {
                    // Request type 0 is passed to the subclass builder, the same first argument
                    // used for the third-party url.
                    adInfoMap = buildAdParams(0);
                    Logger.d("PlayItem", "getOadAdvertUrl --> can play sohuAdvert , SDK default requestOADAdvert url :" + oadUrl);
                }
                Logger.d("PlayItem", "getOadAdvertUrl :: return advert :" + adInfoMap);
            }
        }
        return adInfoMap;
  }
}
