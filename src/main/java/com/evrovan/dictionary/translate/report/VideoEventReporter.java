/*
 * Appends video records to the inherited session; each per-video record is a headed record with an
 * event code, the video id and the title. Most methods accept a null VideoBean and then fall back
 * to the data source of MediaController's singleton, using empty strings when none is loaded;
 * reportVideoHidden instead writes nothing for null. buildHead and timestamp add fixed records
 * with no video data. VideoAdapter creates a fresh instance for each event it reports.
 */
package com.evrovan.dictionary.translate.report;

import com.evrovan.dictionary.datareport.BaseDataReporter;
import com.evrovan.dictionary.translate.data.json.VideoBean;
import com.evrovan.dictionary.translate.view.MediaController;

public class VideoEventReporter extends BaseDataReporter {
    public void buildHead() {
        session.addRecord(buildRecord("1", "160"));
    }

    public void timestamp() {
        session.addRecord(buildRecord("1", "161"));
    }

    /**
     * Example: reportVideoPlay(null) while the controller's data source has id 42 writes "162"
     * with "42" and that source's title; with no data source, both values are empty strings.
     */
    public void reportVideoPlay(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "162", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoPause(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "163", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    /**
     * Unlike the other per-video methods, a null bean returns without adding a record rather than
     * falling back to the controller's video.
     */
    public void reportVideoHidden(final VideoBean video) {
        if (video == null) {
            return;
        }
        session.addRecord(buildHeadedRecord("1", "164", String.valueOf(video.getVideoId()), video.getTitle()));
    }

    public void reportVideoSeek(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "165", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoFullscreen(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "167", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    /**
     * The numbered methods from here on differ only in the code they write, which matches the
     * number in each method name, and all use the same null fallback.
     */
    public void reportVideoAction168(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "168", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoAction169(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "169", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoAction170(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "170", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoAction171(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "171", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoAction172(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "172", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoAction173(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "173", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoAction174(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "174", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    /**
     * VideoAdapter calls this from a subtitle Observer's onNext, and calls reportVideoAction176
     * from that Observer's onError.
     */
    public void reportVideoAction175(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "175", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoAction176(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "176", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoAction187(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "187", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoAction188(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "188", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoAction189(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "189", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoAction190(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "190", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoAction191(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "191", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoAction192(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "192", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    public void reportVideoAction193(final VideoBean video) {
        session.addRecord(buildHeadedRecord("1", "193", video == null ? currentVideoId() : String.valueOf(video.getVideoId()), video == null ? currentVideoTitle() : video.getTitle()));
    }

    /**
     * Reads the controller's current data source afresh on every call, so the id and the title in
     * one fallback record come from two separate reads. With no data source the result is an empty
     * string.
     */
    private static String currentVideoId() {
        final VideoBean video = MediaController.getInstance().getPlayDataSource();
        return video == null ? "" : String.valueOf(video.getVideoId());
    }

    /**
     * Mirrors currentVideoId for the title, reading the controller again instead of reusing the id
     * lookup.
     */
    private static String currentVideoTitle() {
        final VideoBean video = MediaController.getInstance().getPlayDataSource();
        return video == null ? "" : String.valueOf(video.getTitle());
    }
}
