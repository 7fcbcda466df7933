/*
 * Represents an online video known by vid, site and an optional album. Its load method fetches the
 * details through VideoInfoProtocol on the calling thread, blocking until the answer arrives. It
 * then copies album, category, duration, play limit and, if unset, title into the item.
 * createSource builds a PlaySource from those stored details and stamps the item's own fields and
 * the head and tail marks on it, so it relies on load having run first.
 */
package com.valsaro.player.model;

import android.text.TextUtils;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.ads.AdParamsBuilder;
import com.valsaro.player.config.AppContext;
import com.valsaro.player.control.PlayInfoListener;
import com.valsaro.player.entity.VideoDetail;
import com.valsaro.player.protocol.VideoInfoProtocol;
import com.valsaro.player.tools.Logger;

import java.util.HashMap;

/**
 * An online video given by vid and site; load asks the video info server for its details and play
 * urls. An unknown video leaves the details empty, so it gets no source.
 */
public class LimitedPlayItem
  extends PlayItem
{
  private VideoDetail detail;

  public LimitedPlayItem(String itemId, long albumId, long videoId, int site)
  {
    Logger.d("LimitedPlayItem", "LimitedPlayItem new instance()");
    this.itemId = itemId;
    this.albumId = albumId;
    this.videoId = videoId;
    this.site = site;
    // Type 1 is the item type PlayerConfig.isAdvertAllowed accepts, so this item can carry
    // adverts.
    this.type = 1;
  }

  @Override
  public SohuPlayerItemBuilder toBuilder()
  {
    return new SohuPlayerItemBuilder(this.itemId, this.albumId, this.videoId, this.site).setTitle(this.title).setStartPosition(this.startPosition).setPoster(this.poster).setPartnerAdParams(this.partnerAdParams);
  }

  @Override
  public HashMap<String, String> buildAdParams(int requestType)
  {
    // The third-party and offline flags are both 0; the int duration is widened, so 2712 is sent
    // as "2712.0".
    return new AdParamsBuilder(requestType, 0, 0).setVid(getVideoId()).setAid(getAlbumId()).setCateCode(this.cateCode).setTotalDuration((double) this.totalDuration).build();
  }

  /**
   * Fills the album, category, duration and title the caller left unset from the details.
   */
  @Override
  public void load(PlayInfoListener listener)
  {
    if (listener != null) {
      // The listener is optional; a null listener only skips this report.
      listener.onLoadStart(this, 0);
    }
    // A null answer leaves every field below as it was, and createSource then gets null details.
    this.detail = (VideoDetail) new VideoInfoProtocol(AppContext.getContext(), this.videoId, this.site, this.albumId).execute();
    if (this.detail != null)
    {
      // Album 0 means the caller gave none, so the answer's album fills it; a caller's nonzero
      // album is kept.
      if (this.albumId == 0L) {
        this.albumId = this.detail.getAid();
      }
      this.cid = this.detail.getCid();
      this.cateCode = this.detail.getCateCode();
      // Casting drops the fraction, so a detail of 2712.6 seconds is stored as 2712.
      this.totalDuration = ((int) this.detail.getTotalDuration());
      this.retryCount = this.detail.getLimitPlay();
      // A title the caller set is kept; only an empty or null one is replaced by the video name.
      if (TextUtils.isEmpty(this.title)) {
        this.title = this.detail.getVideoName();
      }
    }
  }

  @Override
  public PlaySource createSource()
  {
    PlaySource source = PlaySource.fromVodInfo(this.detail);
    if (source != null)
    {
      source.setTitle(this.title);
      source.setStartPosition(this.startPosition);
      source.setVid(this.videoId);
      source.setAid(this.albumId);
      source.setSite(this.site);
      source.setCid(this.cid);
      source.setDuration(this.totalDuration);
      source.setCateCode(this.cateCode);
      // The detail's head mark becomes the play position and its tail mark the skip tail time.
      source.setPlayPosition(this.detail.getStartTime());
      source.setSkipTailTime(this.detail.getEndTime());
      source.setDownloadUrl(this.detail.getDownloadUrl());
    }
    return source;
  }
}
