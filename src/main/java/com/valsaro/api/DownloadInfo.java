/*
 * A mutable record of one download task, filled through plain setters that check nothing and read
 * back through matching getters. Only isCompleted and isSohuDownload derive anything, each from
 * one field, and toString prints four of the fields.
 */
package com.valsaro.api;

import android.content.Context;

/**
 * One offline download task as stored in the download table. State 7 means the download is complete.
 */
public class DownloadInfo {

    private long taskId;
    private long vid;
    private String title;
    private long aid;
    private String album_name;
    private long cid;
    private double total_duration;
    /**
     * Only the value 7 has a meaning in this class: isCompleted compares against it and nothing
     * else reads the state.
     */
    private int downloadState;
    private String videoIconPath;
    private String downloadUrl;
    /**
     * Kept apart from saveFileName; the class never joins them into a path.
     */
    private String saveDir;
    private String saveFileName;
    /**
     * Decides isSohuDownload: null or empty means false, any other text, even a single space,
     * means true.
     */
    private String sohuTvName;
    private long downloadedSize;
    private long totalFileSize;
    private int ji;
    private long area_id;
    private int total_video_count;
    private long create_time;
    private long download_interval;
    /**
     * Stored as given; nothing here derives it from downloadedSize and totalFileSize, so the three
     * can disagree.
     */
    private float downloadProgress;
    private int definition;
    private int downloadType;
    private String cateCode;
    private int site;
    private long crid;
    private long tv_id;
    private String area;
    private String show_pic;
    private int isP2P;

    /**
     * The context is neither kept nor read, so every new object, null context included, starts
     * with numbers at zero and strings at null.
     */
    public DownloadInfo(Context context) {
    }

    public long getTaskId() {
        return taskId;
    }

    /**
     * Stored without any uniqueness check; keeping ids distinct is left to whoever fills the
     * object.
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public double getTotal_duration() {
        return total_duration;
    }

    public void setTotal_duration(double total_duration) {
        this.total_duration = total_duration;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /**
     * Any int is accepted; only a change to or from 7 flips isCompleted.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getVideoIconPath() {
        return videoIconPath;
    }

    public void setVideoIconPath(String videoIconPath) {
        this.videoIconPath = videoIconPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public String getSohuTvName() {
        return sohuTvName;
    }

    /**
     * Setting null or an empty name turns isSohuDownload off.
     */
    public void setSohuTvName(String sohuTvName) {
        this.sohuTvName = sohuTvName;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * No bound against totalFileSize is checked, so a value above it or below zero is kept as is.
     */
    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    /**
     * Zero is accepted; nothing here divides by it.
     */
    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public int getJI() {
        return ji;
    }

    public void setJI(int ji) {
        this.ji = ji;
    }

    public long getArea_id() {
        return area_id;
    }

    public void setArea_id(long area_id) {
        this.area_id = area_id;
    }

    public int getTotal_video_count() {
        return total_video_count;
    }

    public void setTotal_video_count(int total_video_count) {
        this.total_video_count = total_video_count;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * Any long is stored; the class sets no unit and never reads the clock.
     */
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getDownload_interval() {
        return download_interval;
    }

    public void setDownload_interval(long download_interval) {
        this.download_interval = download_interval;
    }

    public float getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * No range is enforced; the value is kept as passed.
     */
    public void setDownloadProgress(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public String getCateCode() {
        return cateCode;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public long getCrid() {
        return crid;
    }

    public void setCrid(long crid) {
        this.crid = crid;
    }

    public long getTv_id() {
        return tv_id;
    }

    public void setTv_id(long tv_id) {
        this.tv_id = tv_id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getShow_pic() {
        return show_pic;
    }

    public void setShow_pic(String show_pic) {
        this.show_pic = show_pic;
    }

    public int getIsP2P() {
        return isP2P;
    }

    /**
     * Reads only the state, so a task at 7 counts as complete whatever its sizes or progress say,
     * and one with equal sizes but another state does not.
     */
    public boolean isCompleted() {
        return downloadState == 7;
    }

    /**
     * A task saved with a name of the outside app's own file format.
     */
    public boolean isSohuDownload() {
        // The null test comes first, so an unset name returns false instead of throwing.
        return sohuTvName != null && sohuTvName.length() > 0;
    }

    @Override
    public String toString() {
        // Leaves out all other fields, so two tasks with the same id, vid, title and state print
        // alike.
        return "DownloadInfo{taskId=" + taskId + ", vid=" + vid + ", title=" + title + ", state=" + downloadState + "}";
    }
}
