/*
 * Plays a video already saved to local storage, identified by a download task id. load looks up
 * the task's record in DownloadTable, builds the local file path from it, and copies ids,
 * duration, title and category from the record into any of those fields still at zero or empty.
 * createSource then wraps that path in a PlaySource that carries the same fields. Failures go to
 * the listener as error 4005 rather than being thrown.
 */
package com.valsaro.player.model;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.api.DownloadInfo;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.ads.AdParamsBuilder;
import com.valsaro.player.cache.DownloadTable;
import com.valsaro.player.config.AppContext;
import com.valsaro.player.control.DataListener;
import com.valsaro.player.control.PlayInfoListener;
import com.valsaro.player.util.StringUtils;
import com.valsaro.player.tools.Logger;

import java.util.HashMap;

public class DownloadPlayItem
  extends PlayItem
{
  /**
   * Remote address of the file. load sets it only for records with download type 0 that are not
   * isSohuDownload, and createSource passes it on to the source.
   */
  private String downloadUrl;
  
  public DownloadPlayItem(String itemId, long taskInfoId, Context context)
  {
    Logger.d("DownloadPlayItem", "DownloadPlayItem new instance()");
    this.itemId = itemId;
    this.taskInfoId = taskInfoId;
    this.context = context;
    // Type 2 is the builder type that PlayItemConverter.fromBuilder maps back to this class.
    this.type = 2;
  }
  
  @Override
  public SohuPlayerItemBuilder toBuilder()
  {
    return new SohuPlayerItemBuilder(this.itemId, this.taskInfoId, this.context).setTitle(this.title).setStartPosition(this.startPosition).setPoster(this.poster).setPartnerAdParams(this.partnerAdParams);
  }
  
  @Override
  public HashMap<String, String> buildAdParams(int requestType)
  {
    // The video id, album id, category and duration are filled in by load, so building ad
    // parameters before load sends zeros or null for any of them not set some other way.
    return new AdParamsBuilder(requestType, 0, 1).setVid(getVideoId()).setAid(getAlbumId()).setCateCode(this.cateCode).setDuration((double) this.totalDuration).build();
  }
  
  @Override
  public void load(PlayInfoListener listener)
  {
    if (listener != null) {
      listener.onLoadStart(this, 1);
    }
    // A task id of zero or less ends the load with error 4005 before any table lookup. Because
    // onLoadStart has already been sent, listeners see a start followed by an error.
    if (this.taskInfoId <= 0L)
    {
      if (listener != null) {
        listener.onError(DataListener.DataType.PLAY_INFO, 4005, "taskInfoId is invalid");
      }
    }
    else if (TextUtils.isEmpty(this.url))
    {
      // The lookup runs only while url is empty, so a second load after a successful one does
      // nothing beyond onLoadStart.
      DownloadInfo info = DownloadTable.getInstance(AppContext.getContext()).findByTaskId(this.taskInfoId);
      if (info == null)
      {
        if (listener != null) {
          listener.onError(DataListener.DataType.PLAY_INFO, 4005, "not support sohuplayer not allow dwonload video");
        }
      }
      else
      {
        this.downloadType = info.getDownloadType();
        // Download type 1 adds getSohuTvName as a third path segment. For example, a save dir /a,
        // file name b and tv name c give /a/b/c, while any other type gives /a/b.
        if (this.downloadType == 1)
        {
          this.url = (info.getSaveDir() + "/" + info.getSaveFileName() + "/" + info.getSohuTvName());
          Logger.d("DownloadPlayItem", "runnableGetCurrent: 下载类型 M3U8, 本地路径 : " + this.url);
        }
        else
        {
          this.url = (info.getSaveDir() + "/" + info.getSaveFileName());
          Logger.d("DownloadPlayItem", "runnableGetCurrent: 下载类型 MP4, 本地路径 : " + this.url);
        }
        // Each value from the record is used only when the field is still zero or empty, so values
        // already present are kept.
        if (this.videoId == 0L) {
          this.videoId = info.getVid();
        }
        if (this.albumId == 0L) {
          this.albumId = info.getAid();
        }
        if (this.site == 0) {
          this.site = info.getSite();
        }
        if (this.cid == 0L) {
          this.cid = info.getCid();
        }
        if (this.totalDuration == 0) {
          // The record's total duration is cast to int, which truncates it if it is wider or has a
          // fraction.
          this.totalDuration = ((int)info.getTotal_duration());
        }
        if (StringUtils.isEmpty(this.title)) {
          this.title = info.getTitle();
        }
        if (StringUtils.isEmpty(this.cateCode)) {
          this.cateCode = info.getCateCode();
        }
        if ((StringUtils.isEmpty(this.downloadUrl)) && 
          (info.getDownloadType() == 0) && (!info.isSohuDownload())) {
          this.downloadUrl = info.getDownloadUrl();
        }
      }
    }
  }
  
  @Override
  public PlaySource createSource()
  {
    // Returns null while url is still empty, for example when load failed or was never called.
    PlaySource source = PlaySource.fromUrlAndTitle(this.url, this.title);
    if (source != null)
    {
      // fromUrlAndTitle does not store the title it receives, so the title is set here along with
      // the other metadata.
      source.setTitle(this.title);
      source.setStartPosition(this.startPosition);
      source.setVid(this.videoId);
      source.setAid(this.albumId);
      source.setSite(this.site);
      source.setCid(this.cid);
      source.setDuration(this.totalDuration);
      source.setCateCode(this.cateCode);
      source.setDownloadUrl(this.downloadUrl);
    }
    return source;
  }
}
