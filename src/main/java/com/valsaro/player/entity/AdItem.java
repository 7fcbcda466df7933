package com.valsaro.player.entity;

/**
 * One image advert of the server: a picture shown for some seconds that opens a url or the video
 * app when clicked.
 */
public class AdItem {

    /**
     * eventType holds one of these: TYPE_URL opens clickUrl, and TYPE_APP opens the video app.
     */
    public static final int TYPE_URL = 1;
    public static final int TYPE_APP = 2;

    private int eventType;
    private String imageUrl;
    private String appImageUrl;
    private String clickUrl;
    private long vid;
    /**
     * In seconds, not milliseconds: 5 keeps the advert up for 5000 ms.
     */
    private int duration;

    public int getEventType() {
        return eventType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppImageUrl() {
        return appImageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public long getVid() {
        return vid;
    }

    /**
     * Seconds the advert stays on screen.
     */
    public int getDuration() {
        return duration;
    }
}
