/*
 * Captures at construction the ids of the item and source being played, plus the play type, and
 * renders them as one comma-separated log line in toString.
 */
package com.valsaro.player.playlog;

import com.valsaro.player.model.PlayItem;
import com.valsaro.player.model.PlaySource;

/**
 * What one play-log line records: the item, its source and how it is played.
 */
public class PlayLogInfo {

    private final long vid;
    private final long aid;
    private final int site;
    private final int itemType;
    private final int playType;

    public PlayLogInfo(PlayItem item, PlaySource source, int playType) {
        // The source's vid wins when non-zero, else the item's video id, else 0; source must be
        // non-null, item may be null.
        this.vid = source.getVid() != 0 ? source.getVid() : (item == null ? 0 : item.getVideoId());
        this.aid = source.getAid();
        this.site = source.getSite();
        this.itemType = item == null ? 0 : item.getType();
        this.playType = playType;
    }

    @Override
    public String toString() {
        return "vid=" + vid + ", aid=" + aid + ", site=" + site + ", itemType=" + itemType + ", playType=" + playType;
    }
}
