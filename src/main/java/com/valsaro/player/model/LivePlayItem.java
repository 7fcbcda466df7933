/*
 * Plays a live stream from one of two inputs. With a live TV id (type 3), stream details are
 * fetched through LiveInfoRequest; with only a direct url (type 4), that url is used. load
 * triggers the fetch when it is needed, and createSource turns the fetched LiveInfo or the url
 * into a PlaySource.
 */
package com.valsaro.player.model;

import android.text.TextUtils;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.ads.AdParamsBuilder;
import com.valsaro.player.config.AppContext;
import com.valsaro.player.control.PlayInfoListener;
import com.valsaro.player.entity.LiveInfo;
import com.valsaro.player.util.StringUtils;
import com.valsaro.player.protocol.LiveInfoRequest;
import com.valsaro.player.tools.Logger;

import java.util.HashMap;

public class LivePlayItem
  extends PlayItem
{
  /**
   * Cached result of the request. It stays null until loadLiveInfo succeeds, and is also null when
   * the request returned null.
   */
  private LiveInfo liveInfo = null;
  
  public LivePlayItem(String itemId, int liveTvId, String url)
  {
    Logger.d("PlayItem", "LivePlayItem new instance()");
    this.itemId = itemId;
    this.liveTvId = liveTvId;
    this.url = url;
    // Type 3 when a live TV id is given, otherwise 4
    this.type = liveTvId != 0 ? 3 : 4;
  }
  
  private void loadLiveInfo()
  {
    // The request runs only while no result is cached. A null result leaves liveInfo null, so the
    // next call tries again.
    if (this.liveInfo == null)
    {
      this.liveInfo = ((LiveInfo)new LiveInfoRequest(AppContext.getContext(), this.liveTvId).execute());
      if ((this.liveInfo != null) && (this.liveInfo.getLiveData() != null)) {
        // The high url from the fetched data replaces any url passed to the constructor.
        this.url = this.liveInfo.getLiveData().getHighUrl();
      }
    }
  }
  
  @Override
  public SohuPlayerItemBuilder toBuilder()
  {
    return new SohuPlayerItemBuilder(this.itemId, this.liveTvId, this.url).setTitle(this.title).setStartPosition(this.startPosition).setPoster(this.poster).setPartnerAdParams(this.partnerAdParams);
  }
  
  @Override
  public HashMap<String, String> buildAdParams(int requestType)
  {
    // liveTvId is sent both as the video id and as the live id. For an item built from a url alone
    // it is 0.
    return new AdParamsBuilder(requestType, 0, 0).setVid(this.liveTvId).setLiveId(this.liveTvId).setAid(getAlbumId()).setCateCode(this.cateCode).setDuration((double) this.totalDuration).build();
  }
  
  @Override
  public void load(PlayInfoListener listener)
  {
    if (listener != null) {
      listener.onLoadStart(this, 0);
    }
    // For example, a url item whose url is empty still calls loadLiveInfo. With liveTvId 0, the
    // request is made with an id of 0.
    if (this.type == 3 || TextUtils.isEmpty(this.url)) {
      // Type 3 always needs liveInfo to get a source; other items request it only when no url
      // was given.
      loadLiveInfo();
    }
  }
  
  @Override
  public PlaySource createSource()
  {
    // Type 3 ignores url and builds from liveInfo, which gives both a high and a normal url. It
    // returns null if load has not fetched the info.
    if (this.type == 3)
    {
      if (this.liveInfo != null)
      {
        PlaySource source = PlaySource.fromLiveInfo(this.liveInfo);
        if (source != null)
        {
          source.setVid((long) this.liveTvId);
          source.setTitle(this.liveInfo.getLiveData().getTitle());
        }
        return source;
      }
      return null;
    }
    if (!StringUtils.isEmpty(this.url))
    {
      PlaySource source = PlaySource.fromUrlAndTitle(this.url, this.title);
      if (source != null)
      {
        source.setTitle(this.title);
        // Url items also record their url as the download url. The source has no vid set, so it
        // stays 0.
        source.setDownloadUrl(this.url);
      }
      return source;
    }
    return null;
  }
}
