/*
 * Describes what the player should open for one item: a SourceList of urls, each tagged with a
 * source type and a definition level, plus metadata such as ids, title, duration and positions.
 * Static factories build it from live info, from video detail or from a bare url. addSource
 * creates the list on first use and drops empty urls, so a source can end up with an empty or
 * absent list; hasNoSources reports both cases.
 */
package com.valsaro.player.model;

import android.text.TextUtils;

import com.valsaro.player.config.ConfigManager;
import com.valsaro.player.config.PlayerConfig;
import com.valsaro.player.entity.LiveInfo;
import com.valsaro.player.entity.VideoDetail;
import com.valsaro.player.network.NetworkMonitor;

public class PlaySource
{
  private int duration;
  private long lastSeekTime = 0L;
  private int startPosition = 0;
  /**
   * Public and null until the first addSource call; check hasNoSources before reading it.
   */
  public SourceList sources;
  private String title = null;
  private long playPosition = 0L;
  private long vid;
  private long aid;
  private long cid;
  private String cateCode;
  private int site;
  private String downloadUrl;
  private long skipTailTime;
  
  /**
   * Adds the high url as definition 2 and the normal url as definition 1, both with source type 2;
   * an empty url is skipped.
   */
  public static PlaySource fromLiveInfo(LiveInfo liveInfo)
  {
    if ((liveInfo == null) || (liveInfo.getLiveData() == null)) {
      return null;
    }
    PlaySource source = new PlaySource();
    
    source.addSource(liveInfo.getLiveData().getHighUrl(), 2, 2);
    
    source.addSource(liveInfo.getLiveData().getNormalUrl(), 2, 1);
    
    return source;
  }
  
  /**
   * With the network available, at most one url is added for each definition from 1 to 4. Without
   * it, only the normal mp4 url is added, and only when the detail status is 0; any other status
   * leaves sources null.
   */
  public static PlaySource fromVodInfo(VideoDetail detail)
  {
    if (detail == null) {
      return null;
    }
    PlaySource source = new PlaySource();
    
    // Has no effect on a new instance, whose list is still null.
    source.clearSources();
    if (NetworkMonitor.getInstance().isAvailable())
    {
      int mode = ConfigManager.getInstance().getConfig().getMode();
      boolean altEnabled = PlayerConfig.getInstance().isAltSourceEnabled();
      
      String normalMp4Url = detail.getNormalMp4Url();
      String normalM3u8Url = detail.getNormalM3u8Url();
      String normalAltUrl = detail.getNormalAltUrl();
      // For each definition, the alternate url (source type 3) is chosen when alternates are
      // enabled, the url is non-empty and mode is 127 or 2. isHdEnabled returns false, so in any
      // other mode the next branch applies.
      if ((altEnabled) && (!TextUtils.isEmpty(normalAltUrl)) && ((mode == 127) || (mode == 2))) {
        source.addSource(normalAltUrl, 3, 1);
      } else if ((altEnabled) && (!TextUtils.isEmpty(normalAltUrl)) && (isHdEnabled(1))) {
        source.addSource(normalAltUrl, 3, 1);
      } else if (!TextUtils.isEmpty(normalM3u8Url)) {
        source.addSource(normalM3u8Url, 2, 1);
      } else {
        source.addSource(normalMp4Url, 1, 1);
      }
      String highM3u8Url = detail.getHighM3u8Url();
      String highAltUrl = detail.getHighAltUrl();
      if ((altEnabled) && (!TextUtils.isEmpty(highAltUrl)) && ((mode == 127) || (mode == 2))) {
        source.addSource(highAltUrl, 3, 2);
      } else if ((altEnabled) && (!TextUtils.isEmpty(highAltUrl)) && (isHdEnabled(2))) {
        source.addSource(highAltUrl, 3, 2);
      } else {
        // Definitions 2 to 4 have no mp4 fallback, so an empty m3u8 url there is simply skipped by
        // addSource and that definition is missing.
        source.addSource(highM3u8Url, 2, 2);
      }
      String superM3u8Url = detail.getSuperM3u8Url();
      String superAltUrl = detail.getSuperAltUrl();
      if ((altEnabled) && (!TextUtils.isEmpty(superAltUrl)) && ((mode == 127) || (mode == 2))) {
        source.addSource(superAltUrl, 3, 3);
      } else if ((altEnabled) && (!TextUtils.isEmpty(superAltUrl)) && (isHdEnabled(3))) {
        source.addSource(superAltUrl, 3, 3);
      } else {
        source.addSource(superM3u8Url, 2, 3);
      }
      String originalM3u8Url = detail.getOriginalM3u8Url();
      String originalAltUrl = detail.getOriginalAltUrl();
      if ((altEnabled) && (!TextUtils.isEmpty(originalAltUrl)) && ((mode == 127) || (mode == 2))) {
        source.addSource(originalAltUrl, 3, 4);
      } else if ((altEnabled) && (!TextUtils.isEmpty(originalAltUrl)) && (isHdEnabled(4))) {
        source.addSource(originalAltUrl, 3, 4);
      } else {
        source.addSource(originalM3u8Url, 2, 4);
      }
    }
    else if (detail.getStatus() == 0)
    {
      source.addSource(detail.getNormalMp4Url(), 1, 1);
    }
    return source;
  }
  
  public static PlaySource fromUrl(String url)
  {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    PlaySource source = new PlaySource();
    
    // A bare url is always tagged source type 2 at definition 2, whatever it points to.
    source.addSource(url, 2, 2);
    return source;
  }
  
  public static PlaySource fromUrlAndTitle(String url, String title)
  {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    PlaySource source = new PlaySource();
    
    // Remote m3u8 urls get type 2, everything else type 1
    int sourceType = (url.toLowerCase().startsWith("http:/") || url.toLowerCase().startsWith("https:/")) && (url.toLowerCase().contains("m3u8")) ? 2 : 1;
    // For example, an https url containing m3u8 anywhere, in any letter case, is added as type 2,
    // while a local file path or an http mp4 url is type 1. The title argument is not stored here.
    source.addSource(url, sourceType, 1);
    
    return source;
  }
  
  /**
   * The list is created even when url is empty, so such a call leaves sources non-null but empty.
   */
  private void addSource(String url, int sourceType, int definition)
  {
    if (this.sources == null) {
      this.sources = new SourceList();
    }
    if (!TextUtils.isEmpty(url)) {
      this.sources.addSource(url, sourceType, definition);
    }
  }
  
  /**
   * Returns false for every definition, so the isHdEnabled branches in fromVodInfo are never
   * taken.
   */
  private static boolean isHdEnabled(int definition)
  {
    return false;
  }
  
  private void clearSources()
  {
    if (this.sources != null) {
      this.sources.clear();
    }
  }
  
  public void setStartPosition(int startPosition)
  {
    this.startPosition = startPosition;
  }
  
  public void setPlayPosition(long playPosition)
  {
    this.playPosition = playPosition;
  }
  
  public void setSkipTailTime(long skipTailTime)
  {
    this.skipTailTime = skipTailTime;
  }
  
  public long getSkipTailTime()
  {
    return this.skipTailTime;
  }
  
  /**
   * True both when no list was ever created and when a list exists but every url given to it was
   * empty.
   */
  public boolean hasNoSources()
  {
    return (this.sources == null) || (this.sources.isEmpty());
  }
  
  public int getStartPosition()
  {
    return this.startPosition;
  }
  
  public void setSite(int site)
  {
    this.site = site;
  }
  
  public void setLastSeekTime(long lastSeekTime)
  {
    this.lastSeekTime = lastSeekTime;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public long getPlayPosition()
  {
    return this.playPosition;
  }
  
  public void setCateCode(String cateCode)
  {
    this.cateCode = cateCode;
  }
  
  public void setDuration(int duration)
  {
    this.duration = duration;
  }
  
  public void setVid(long vid)
  {
    this.vid = vid;
  }
  
  public long getLastSeekTime()
  {
    return this.lastSeekTime;
  }
  
  public void setDownloadUrl(String downloadUrl)
  {
    this.downloadUrl = downloadUrl;
  }
  
  public void setAid(long aid)
  {
    this.aid = aid;
  }
  
  public long getVid()
  {
    return this.vid;
  }
  
  public void setCid(long cid)
  {
    this.cid = cid;
  }
  
  public long getAid()
  {
    return this.aid;
  }
  
  public int getSite()
  {
    return this.site;
  }
  
  public long getCid()
  {
    return this.cid;
  }
  
  public int getDuration()
  {
    return this.duration;
  }
  
  public String getCateCode()
  {
    return this.cateCode;
  }
}
