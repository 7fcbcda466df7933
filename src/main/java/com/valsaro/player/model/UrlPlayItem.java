/*
 * Wraps a bare url as a play item: the constructor picks type 6 for urls starting with "http" and
 * 5 for any other url, null included. load fetches nothing and only reports the load start to the
 * listener. createSource builds the source straight from the url and title, and reuses the url as
 * the download url.
 */
package com.valsaro.player.model;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.ads.AdParamsBuilder;
import com.valsaro.player.control.PlayInfoListener;
import com.valsaro.player.tools.Logger;

import java.util.HashMap;

/**
 * Plays a url as it is: type 6 for an http url, 5 for a local file.
 */
public class UrlPlayItem
  extends PlayItem
{
  public UrlPlayItem(String itemId, String url)
  {
    Logger.d("PlayItem", "UrlPlayItem new instance()");
    this.itemId = itemId;
    this.url = url;
    this.type = url != null && url.startsWith("http") ? 6 : 5;
  }

  @Override
  public SohuPlayerItemBuilder toBuilder()
  {
    return new SohuPlayerItemBuilder(this.itemId, this.url).setTitle(this.title).setStartPosition(this.startPosition).setPoster(this.poster).setPartnerAdParams(this.partnerAdParams);
  }

  @Override
  public HashMap<String, String> buildAdParams(int requestType)
  {
    return new AdParamsBuilder(requestType, 0, 0).setDuration((double) this.totalDuration).build();
  }

  @Override
  public void load(PlayInfoListener listener)
  {
    if (listener != null) {
      listener.onLoadStart(this, 0);
    }
  }

  @Override
  public PlaySource createSource()
  {
    PlaySource source = PlaySource.fromUrlAndTitle(this.url, this.title);
    // fromUrlAndTitle may give null; then null is returned with nothing set.
    if (source != null)
    {
      source.setTitle(this.title);
      source.setStartPosition(this.startPosition);
      source.setDownloadUrl(this.url);
    }
    return source;
  }
}
