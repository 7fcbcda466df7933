/*
 * Keeps one video info answer as plain fields. Each setter stores its argument unchanged and each
 * getter returns the stored value, with no checks, so an unset number reads as 0 and an unset
 * string as null. Getters exist for the ids, name, category, duration, head and tail marks,
 * download url, play limit and the play urls of each definition. LimitedPlayItem reads those after
 * its load and passes the whole object to PlaySource.fromVodInfo to build a source.
 */
package com.valsaro.player.entity;

/**
 * Details of one video as the video info answer gives them: names, album, pictures, the play
 * urls of each definition (normal, high, super, original) and the head/tail marks in seconds.
 */
public class VideoDetail {

    /**
     * Id of the video this answer describes; LimitedPlayItem gives the source its own videoId, not
     * this value.
     */
    private long vid;
    private int fee;
    private int isDownload;
    private int ipLimit;
    private int videoLengthType;
    private int videoType;
    private String videoBigPic;
    private String verBigPic;
    private String horBigPic;
    private String verHighPic;
    private String horHighPic;
    private String tip;
    private String videoDesc;
    private String videoName;
    private String keyword;
    private String albumName;
    private int isOriginalCode;
    private String urlHtml5;
    /**
     * Category id; a LimitedPlayItem copies it into its cid on each successful load, replacing any
     * earlier value.
     */
    private long cid;
    /**
     * Category code; it can stay null, which AdParamsBuilder.setCateCode then sends as an empty
     * string.
     */
    private String cateCode;
    private String secondCateName;
    private String year;
    private String score;
    private long playCount;
    private String director;
    private String mainActor;
    private String area;
    private long areaId;
    private String language;
    /**
     * Album id; a LimitedPlayItem takes it only when its caller gave album 0.
     */
    private long aid;
    private String publishTime;
    private int videoOrder;
    private int latestVideoCount;
    private int totalVideoCount;
    /**
     * Handed to the PlaySource as its download url, null if the answer had none.
     */
    private String downloadUrl;
    private long fileSizeMobile;
    /**
     * Start of the normal definition group: its own vid, M3U8 url, MP4 url, file size and two clip
     * strings. The high, super and original groups below repeat the same six fields.
     */
    private long vidNor;
    private String urlNor;
    private String urlNorMp4;
    private long fileSizeNor;
    private String clipsBytesNor;
    private String clipsDurationNor;
    private long vidHigh;
    private String urlHigh;
    private String urlHighMp4;
    private long fileSizeHigh;
    private String clipsBytesHigh;
    private String clipsDurationHigh;
    private long vidSuper;
    private String urlSuper;
    private String urlSuperMp4;
    private long fileSizeSuper;
    private String clipsBytesSuper;
    private String clipsDurationSuper;
    private long vidOriginal;
    private String urlOriginal;
    private String urlOriginalMp4;
    private long fileSizeOriginal;
    private String clipsBytesOriginal;
    private String clipsDurationOriginal;
    /**
     * Kept as a double; LimitedPlayItem casts it to int, dropping the fraction, so 2712.6 becomes
     * 2712.
     */
    private double totalDuration;
    /**
     * LimitedPlayItem sets this as the source's play position, and endTime as its skip tail time.
     */
    private long startTime;
    private long endTime;
    private int site;
    private String smallPic;
    private String verSmallPic;
    private long tvId;
    private long crid;
    private int captionVer;
    private String originalVideoUrl;
    /**
     * LimitedPlayItem copies this into its retryCount on load.
     */
    private int limitPlay;

    /**
     * Setters do no range, null or consistency checks; a value outside any expected range is
     * stored as given.
     */
    public void setVid(long vid) {
        this.vid = vid;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public void setIpLimit(int ipLimit) {
        this.ipLimit = ipLimit;
    }

    public void setVideoLengthType(int videoLengthType) {
        this.videoLengthType = videoLengthType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoBigPic(String videoBigPic) {
        this.videoBigPic = videoBigPic;
    }

    public void setVerBigPic(String verBigPic) {
        this.verBigPic = verBigPic;
    }

    public void setHorBigPic(String horBigPic) {
        this.horBigPic = horBigPic;
    }

    public void setVerHighPic(String verHighPic) {
        this.verHighPic = verHighPic;
    }

    public void setHorHighPic(String horHighPic) {
        this.horHighPic = horHighPic;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setIsOriginalCode(int isOriginalCode) {
        this.isOriginalCode = isOriginalCode;
    }

    public void setUrlHtml5(String urlHtml5) {
        this.urlHtml5 = urlHtml5;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public void setSecondCateName(String secondCateName) {
        this.secondCateName = secondCateName;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setMainActor(String mainActor) {
        this.mainActor = mainActor;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setVideoOrder(int videoOrder) {
        this.videoOrder = videoOrder;
    }

    public void setLatestVideoCount(int latestVideoCount) {
        this.latestVideoCount = latestVideoCount;
    }

    public void setTotalVideoCount(int totalVideoCount) {
        this.totalVideoCount = totalVideoCount;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileSizeMobile(long fileSizeMobile) {
        this.fileSizeMobile = fileSizeMobile;
    }

    public void setVidNor(long vidNor) {
        this.vidNor = vidNor;
    }

    public void setUrlNor(String urlNor) {
        this.urlNor = urlNor;
    }

    public void setUrlNorMp4(String urlNorMp4) {
        this.urlNorMp4 = urlNorMp4;
    }

    public void setFileSizeNor(long fileSizeNor) {
        this.fileSizeNor = fileSizeNor;
    }

    public void setClipsBytesNor(String clipsBytesNor) {
        this.clipsBytesNor = clipsBytesNor;
    }

    public void setClipsDurationNor(String clipsDurationNor) {
        this.clipsDurationNor = clipsDurationNor;
    }

    public void setVidHigh(long vidHigh) {
        this.vidHigh = vidHigh;
    }

    public void setUrlHigh(String urlHigh) {
        this.urlHigh = urlHigh;
    }

    public void setUrlHighMp4(String urlHighMp4) {
        this.urlHighMp4 = urlHighMp4;
    }

    public void setFileSizeHigh(long fileSizeHigh) {
        this.fileSizeHigh = fileSizeHigh;
    }

    public void setClipsBytesHigh(String clipsBytesHigh) {
        this.clipsBytesHigh = clipsBytesHigh;
    }

    public void setClipsDurationHigh(String clipsDurationHigh) {
        this.clipsDurationHigh = clipsDurationHigh;
    }

    public void setVidSuper(long vidSuper) {
        this.vidSuper = vidSuper;
    }

    public void setUrlSuper(String urlSuper) {
        this.urlSuper = urlSuper;
    }

    public void setUrlSuperMp4(String urlSuperMp4) {
        this.urlSuperMp4 = urlSuperMp4;
    }

    public void setFileSizeSuper(long fileSizeSuper) {
        this.fileSizeSuper = fileSizeSuper;
    }

    public void setClipsBytesSuper(String clipsBytesSuper) {
        this.clipsBytesSuper = clipsBytesSuper;
    }

    public void setClipsDurationSuper(String clipsDurationSuper) {
        this.clipsDurationSuper = clipsDurationSuper;
    }

    public void setVidOriginal(long vidOriginal) {
        this.vidOriginal = vidOriginal;
    }

    public void setUrlOriginal(String urlOriginal) {
        this.urlOriginal = urlOriginal;
    }

    public void setUrlOriginalMp4(String urlOriginalMp4) {
        this.urlOriginalMp4 = urlOriginalMp4;
    }

    public void setFileSizeOriginal(long fileSizeOriginal) {
        this.fileSizeOriginal = fileSizeOriginal;
    }

    public void setClipsBytesOriginal(String clipsBytesOriginal) {
        this.clipsBytesOriginal = clipsBytesOriginal;
    }

    public void setClipsDurationOriginal(String clipsDurationOriginal) {
        this.clipsDurationOriginal = clipsDurationOriginal;
    }

    public void setTotalDuration(double totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public void setVerSmallPic(String verSmallPic) {
        this.verSmallPic = verSmallPic;
    }

    public void setTvId(long tvId) {
        this.tvId = tvId;
    }

    public void setCrid(long crid) {
        this.crid = crid;
    }

    public void setCaptionVer(int captionVer) {
        this.captionVer = captionVer;
    }

    public void setOriginalVideoUrl(String originalVideoUrl) {
        this.originalVideoUrl = originalVideoUrl;
    }

    public void setLimitPlay(int limitPlay) {
        this.limitPlay = limitPlay;
    }

    /**
     * Getters return the stored values as they are; a field never set gives 0, 0.0 or null.
     */
    public long getVid() {
        return vid;
    }

    public String getVideoName() {
        return videoName;
    }

    public long getCid() {
        return cid;
    }

    public String getCateCode() {
        return cateCode;
    }

    public long getAid() {
        return aid;
    }

    public double getTotalDuration() {
        return totalDuration;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSite() {
        return site;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getLimitPlay() {
        return limitPlay;
    }

    public long getAreaId() {
        return areaId;
    }

    public long getTvId() {
        return tvId;
    }

    /**
     * Reads the same field as getNormalAltUrl, so both return the normal MP4 url.
     */
    public String getNormalMp4Url() {
        return urlNorMp4;
    }

    /**
     * Each M3U8 getter returns the url field without the Mp4 suffix for its definition; a
     * definition the answer lacked gives null.
     */
    public String getNormalM3u8Url() {
        return urlNor;
    }

    public String getHighM3u8Url() {
        return urlHigh;
    }

    public String getSuperM3u8Url() {
        return urlSuper;
    }

    public String getOriginalM3u8Url() {
        return urlOriginal;
    }

    /**
     * The alternative source of a definition is its MP4 file.
     */
    public String getNormalAltUrl() {
        // Returns the same field as getNormalMp4Url.
        return urlNorMp4;
    }

    /**
     * Like the normal one, the high, super and original alternative urls are the MP4 url fields of
     * their groups.
     */
    public String getHighAltUrl() {
        return urlHighMp4;
    }

    public String getSuperAltUrl() {
        return urlSuperMp4;
    }

    public String getOriginalAltUrl() {
        return urlOriginalMp4;
    }

    /**
     * The answer carries no status, so a detail is always in the normal state 0.
     */
    public int getStatus() {
        return 0;
    }
}
