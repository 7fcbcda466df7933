/*
 * Fills a VideoBean from one video search hit. It reads the id, poster, name, site, cid and aid,
 * and the start and end times converted by parseTime. It also keeps the hit's score, play count,
 * and Chinese and English subtitle texts with their before and after variants.
 */
package com.evrovan.dictionary.translate.data.json;

import org.json.JSONObject;

public class VideoTranslateBean extends VideoBean {

    public String docId;
    public double score;
    public String chsSubtitle;
    public String engSubtitle;
    public String beforeChsSubtitle;
    public String beforeEngSubtitle;
    public String afterChsSubtitle;
    public String afterEngSubtitle;
    public long playCount;

    public VideoTranslateBean(JSONObject json) {
        super(json);
    }

    public VideoTranslateBean() {
    }

    @Override
    void parse(JSONObject json) {
        vid = json.optLong("vid");
        // optDouble gives NaN when score is absent, whereas the optString fields become empty
        // strings.
        score = json.optDouble("score");
        bigPic = json.optString("video_big_pic");
        chsSubtitle = json.optString("chs_subtitle");
        engSubtitle = json.optString("eng_subtitle");
        docId = json.optString("docid");
        videoName = json.optString("video_name");
        // An absent time key gives an empty string, which parseTime turns into 0 ms.
        start = parseTime(json.optString("start"));
        end = parseTime(json.optString("end"));
        playCount = json.optLong("play_count");
        beforeEngSubtitle = json.optString("before_eng_subtitle");
        beforeChsSubtitle = json.optString("before_chs_subtitle");
        afterEngSubtitle = json.optString("after_eng_subtitle");
        afterChsSubtitle = json.optString("after_chs_subtitle");
        site = json.optInt("site");
        aid = json.optString("aid");
        cid = json.optString("cid");
    }

}
