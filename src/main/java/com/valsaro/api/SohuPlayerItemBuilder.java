/*
 * Each constructor fixes type and fills only the fields of its kind, leaving the rest at zero or
 * null; the optional setters store one field each and return this, so calls chain, and getters
 * hand the stored values back unchanged.
 */
package com.valsaro.api;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Describes one item to play. The constructor used decides the type: 1 online video (vid + site),
 * 2 downloaded video, 3/4 live (tv id or url), 5/6 url (local file or http), 7 local directory.
 */
public class SohuPlayerItemBuilder {

    /**
     * Set only by the constructors; no setter changes it afterwards.
     */
    private int type;
    private String id;
    private long aid;
    private long vid;
    private int site;
    private long taskInfoId;
    private Context context;
    private int liveTvId;
    private String url;
    private String dirPath;
    private String title;
    /**
     * Stays 0 unless setStartPosition is called.
     */
    private int startPosition;
    private String poster;
    private HashMap<String, String> partnerAdParams;
    private Bundle reserved;
    private String memo;

    public SohuPlayerItemBuilder(String id, long aid, long vid, int site) {
        this.type = 1;
        this.id = id;
        this.aid = aid;
        this.vid = vid;
        this.site = site;
    }

    /**
     * Only this constructor sets context; getContext returns null for all other kinds.
     */
    public SohuPlayerItemBuilder(String id, long taskInfoId, Context context) {
        this.type = 2;
        this.id = id;
        this.taskInfoId = taskInfoId;
        this.context = context;
    }

    public SohuPlayerItemBuilder(String id, int liveTvId, String url) {
        // A nonzero liveTvId wins even when a url is given: (id, 12, url) is type 3, and only
        // liveTvId 0 gives 4.
        this.type = liveTvId != 0 ? 3 : 4;
        this.id = id;
        this.liveTvId = liveTvId;
        this.url = url;
    }

    public SohuPlayerItemBuilder(String id, String url) {
        // The prefix test is case-sensitive and also covers https: a url starting with http is
        // type 6, while null, an upper-case HTTP prefix or a file path is type 5.
        this.type = url != null && url.startsWith("http") ? 6 : 5;
        this.id = id;
        this.url = url;
    }

    public SohuPlayerItemBuilder(String id, String dirPath, long vid, int site) {
        this.type = 7;
        this.id = id;
        this.dirPath = dirPath;
        this.vid = vid;
        this.site = site;
    }

    public SohuPlayerItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * @param startPosition start position in milliseconds
     */
    public SohuPlayerItemBuilder setStartPosition(int startPosition) {
        // No range check; a negative value is stored as given.
        this.startPosition = startPosition;
        return this;
    }

    public SohuPlayerItemBuilder setPoster(String poster) {
        this.poster = poster;
        return this;
    }

    public SohuPlayerItemBuilder setPartnerAdParams(HashMap<String, String> partnerAdParams) {
        // The map is kept by reference, so the caller's later changes show through
        // getPartnerAdParams.
        this.partnerAdParams = partnerAdParams;
        return this;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public long getAid() {
        return aid;
    }

    public long getVid() {
        return vid;
    }

    public int getSite() {
        return site;
    }

    public long getTaskInfoId() {
        return taskInfoId;
    }

    public Context getContext() {
        return context;
    }

    public int getLiveTvId() {
        return liveTvId;
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getTitle() {
        return title;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public String getPoster() {
        return poster;
    }

    public HashMap<String, String> getPartnerAdParams() {
        return partnerAdParams;
    }

    public Bundle getReserved() {
        return reserved;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Url, dirPath, liveTvId and taskInfoId are left out, so two url items of the same type
        // and id print alike whatever their urls.
        return "SohuPlayerItemBuilder{type=" + type + ", id=" + id + ", aid=" + aid + ", vid=" + vid
                + ", site=" + site + ", title=" + title + ", startPosition=" + startPosition + "}";
    }
}
