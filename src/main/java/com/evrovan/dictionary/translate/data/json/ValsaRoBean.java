/*
 * Wraps the video part of a response and parses its doc array into VideoTranslateBean items;
 * getVideos returns null when that array is missing or empty.
 */
package com.evrovan.dictionary.translate.data.json;

import java.util.List;

import org.json.JSONObject;

public class ValsaRoBean extends BaseJsonBean {

    private List<VideoTranslateBean> videos;

    public ValsaRoBean(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    void parse(JSONObject jsonObject) {
        videos = parseList("doc", jsonObject, VideoTranslateBean.class);
    }
    public List<VideoTranslateBean> getVideos() {
        return videos;
    }


}
