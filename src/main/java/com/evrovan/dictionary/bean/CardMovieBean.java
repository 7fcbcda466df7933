/*
 * Serializable card data for a word and the video clip it came from, with the word's text,
 * paraphrase, pronunciation paths, phonetics and video details. It reports a fixed view type
 * through CardType, and three extra fields (enabled, primaryText, secondaryText) are kept apart
 * from the rest.
 */
package com.evrovan.dictionary.bean;

import com.evrovan.dictionary.home.dict.card.CardType;

import java.io.Serializable;

public class CardMovieBean implements CardType, Serializable {
    private String createTime = "";
    private String displayVideoName = "";
    /**
     * Unlike most strings here, endTime, startTime, posterUrl and videoName have no initial value,
     * so their getters return null until set.
     */
    private String endTime;
    /**
     * freq and id can be set but have no getter; they are read only by toString.
     */
    private long freq;
    private long id;
    /**
     * isBatch, isManual and isUse hold their values as strings and are never read except in
     * toString.
     */
    private String isBatch = "";
    private String isManual = "";
    private String isUse = "";
    private String modifyTime = "";
    private String originalVideoUrl = "";
    private String paraphrase = "";
    private String playCount = "";
    private String posterUrl;
    private String score = "";
    private String startTime;
    private String synStatus = "";
    private String user = "";
    /**
     * Has a getter and a setter and is printed in toString within quotes, although it is a long.
     */
    private long vid;
    private String videoName;
    private String word = "";
    private String year = "";
    private String ukPath = "";
    private String usaPath = "";
    /**
     * Defaults to 0 until setPos is called.
     */
    private int pos;
    private String phoneticUk = "";
    private String phoneticUsa = "";
    /**
     * getRank reads this field, and no setter for it appears in the class.
     */
    private int rank;
    //额外设置
    private boolean enabled;
    private String primaryText;
    private String secondaryText;

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPhoneticUk() {
        return phoneticUk;
    }

    public void setPhoneticUk(String phoneticUk) {
        this.phoneticUk = phoneticUk;
    }

    public String getPhoneticUsa() {
        return phoneticUsa;
    }

    public void setPhoneticUsa(String phoneticUsa) {
        this.phoneticUsa = phoneticUsa;
    }

    public String getUkPath() {
        return ukPath;
    }

    public void setUkPath(String ukPath) {
        this.ukPath = ukPath;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int getViewType() {
        // Returns the constant 12 whatever the field values, so all instances report the same view
        // type.
        return 12;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public int getRank() {
        return rank;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDisplayVideoName() {
        return displayVideoName;
    }

    public void setDisplayVideoName(String displayVideoName) {
        this.displayVideoName = displayVideoName;
    }

    public void setFreq(long freq) {
        this.freq = freq;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }

    public void setIsManual(String isManual) {
        this.isManual = isManual;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOriginalVideoUrl(String originalVideoUrl) {
        this.originalVideoUrl = originalVideoUrl;
    }

    public String getParaphrase() {
        return paraphrase;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    /**
     * Returns the same field as getPosterUrl; the two getters always agree.
     */
    public String getPosterPath() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSynStatus(String synStatus) {
        this.synStatus = synStatus;
    }


    public String getUsaPath() {
        return usaPath;
    }

    public void setUsaPath(String usaPath) {
        this.usaPath = usaPath;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setYear(String year) {
        this.year = year;
    }


    @Override
    public String toString() {
        // Fields that are still null print as the text null inside the quotes.
        return "CardMovieBean{" +
                "createTime='" + createTime + '\'' +
                ", displayVideoName='" + displayVideoName + '\'' +
                ", endTime='" + endTime + '\'' +
                ", freq=" + freq +
                ", id=" + id +
                ", isBatch='" + isBatch + '\'' +
                ", isManual='" + isManual + '\'' +
                ", isUse='" + isUse + '\'' +
                ", modifyTime='" + modifyTime + '\'' +
                ", originalVideoUrl='" + originalVideoUrl + '\'' +
                ", paraphrase='" + paraphrase + '\'' +
                ", playCount='" + playCount + '\'' +
                ", posterUrl='" + posterUrl + '\'' +
                ", score='" + score + '\'' +
                ", startTime='" + startTime + '\'' +
                ", synStatus='" + synStatus + '\'' +
                ", user='" + user + '\'' +
                ", vid='" + vid + '\'' +
                ", videoName='" + videoName + '\'' +
                ", word='" + word + '\'' +
                ", year='" + year + '\'' +
                ", ukPath='" + ukPath + '\'' +
                ", usaPath='" + usaPath + '\'' +
                ", pos=" + pos +
                ", phoneticUk='" + phoneticUk + '\'' +
                ", phoneticUsa='" + phoneticUsa + '\'' +
                '}';
    }
}
