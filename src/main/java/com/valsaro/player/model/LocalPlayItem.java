/*
 * Represents a video stored in a local directory. The directory path stands in as the item's url,
 * and load only reports the start without fetching anything. createSource builds a PlaySource
 * straight from that path and the title.
 */
package com.valsaro.player.model;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.ads.AdParamsBuilder;
import com.valsaro.player.control.PlayInfoListener;
import com.valsaro.player.tools.Logger;

import java.util.HashMap;

/**
 * Plays a video saved in a local directory, known by its vid and site.
 */
public class LocalPlayItem
  extends PlayItem
{
  public LocalPlayItem(String itemId, String dirPath, long videoId, int site)
  {
    Logger.d("PlayItem", "LocalPlayItem new instance()");
    this.itemId = itemId;
    // The url field holds the directory path, and toBuilder hands it back the same way.
    this.url = dirPath;
    this.videoId = videoId;
    this.site = site;
    // Type 7 fails PlayerConfig.isAdvertAllowed, which accepts type 1 only.
    this.type = 7;
  }

  @Override
  public SohuPlayerItemBuilder toBuilder()
  {
    return new SohuPlayerItemBuilder(this.itemId, this.url, this.videoId, this.site).setTitle(this.title).setStartPosition(this.startPosition).setPoster(this.poster).setPartnerAdParams(this.partnerAdParams);
  }

  @Override
  public HashMap<String, String> buildAdParams(int requestType)
  {
    // The offline flag is 1 and no album or category is sent; the duration is whatever
    // totalDuration already holds.
    return new AdParamsBuilder(requestType, 0, 1).setVid(getVideoId()).setDuration((double) this.totalDuration).build();
  }

  @Override
  public void load(PlayInfoListener listener)
  {
    // Only the start is reported; nothing is loaded.
    if (listener != null) {
      listener.onLoadStart(this, 0);
    }
  }

  @Override
  public PlaySource createSource()
  {
    // Only the vid and site are stamped on the source, besides title and start position; no album,
    // category or duration is set.
    PlaySource source = PlaySource.fromUrlAndTitle(this.url, this.title);
    if (source != null)
    {
      source.setTitle(this.title);
      source.setStartPosition(this.startPosition);
      source.setVid(this.videoId);
      source.setSite(this.site);
    }
    return source;
  }
}
