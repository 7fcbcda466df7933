/*
 * Builds the request URL for one video's channel-info endpoint and turns the JSON reply into a
 * VideoDetail. The constructor's three values are used only by getUrl. parseResponse hands the
 * reply to parseVideoInfo, which copies each key of the reply's data object into a new VideoDetail
 * and gives null when the text is not a JSON object or has no data object. handleError only logs
 * the code it receives.
 */
package com.valsaro.player.protocol;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.evrovan.dictionary.net.ApiConfig;
import com.valsaro.player.config.Constants;
import com.valsaro.player.entity.VideoDetail;
import com.valsaro.player.tools.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoProtocol extends BaseProtocol {

    /**
     * Only getUrl reads these: channelId goes into the URL path, site becomes the site query
     * parameter, and albumId is appended as aid only when it is nonzero.
     */
    private long channelId;
    private int site;
    private long albumId;

    public VideoInfoProtocol(Context context, long channelId, int site, long albumId) {
        super(context);
        this.channelId = channelId;
        this.site = site;
        this.albumId = albumId;
    }

    @Override
    public Object parseResponse(String response) {
        // The result is the VideoDetail or null, so a caller has to check for null before casting
        // the Object.
        return parseVideoInfo(response);
    }

    @Override
    public void handleError(int errcode) {
        // Logs and nothing more; no field changes, and no retry starts from here.
        Log.e("VideoInfoProtocol", "VideoInfoProtocol handleError(), errorCode = " + errcode);
    }

    /**
     * 解析视频详情信息
     */
    public VideoDetail parseVideoInfo(String response) {
        // The whole raw reply is logged on every parse.
        Logger.debug("VideoInfoProtocol", "response=" + response);
        VideoDetail videoDetail = null;
        try {

            // Text that is not a JSON object throws JSONException here, and the catch turns that
            // into a null result.
            JSONObject json = new JSONObject(response);
            // A reply without a "data" object reads as no detail (null). Inside it, a missing or
            // mistyped key gives the opt default rather than an error: 0 for ints and longs, an
            // empty string for strings.
            json = json.getJSONObject("data");
            // After this line only opt methods run, and those never throw, so once the data object
            // exists a detail is always returned.
            videoDetail = new VideoDetail();
            videoDetail.setVid(json.optLong("vid"));
            videoDetail.setFee(json.optInt("fee"));
            videoDetail.setIsDownload(json.optInt("is_download"));
            videoDetail.setIpLimit(json.optInt("ip_limit"));
            videoDetail.setVideoLengthType(json.optInt("video_length_type"));
            videoDetail.setVideoType(json.optInt("video_type"));
            videoDetail.setVideoBigPic(json.optString("video_big_pic"));
            videoDetail.setVerBigPic(json.optString("ver_big_pic"));
            videoDetail.setHorBigPic(json.optString("hor_big_pic"));
            videoDetail.setVerHighPic(json.optString("ver_high_pic"));
            videoDetail.setHorHighPic(json.optString("hor_high_pic"));
            videoDetail.setTip(json.optString("tip"));
            videoDetail.setVideoDesc(json.optString("video_desc"));
            videoDetail.setVideoName(json.optString("video_name"));
            videoDetail.setKeyword(json.optString("keyword"));
            videoDetail.setAlbumName(json.optString("album_name"));
            videoDetail.setIsOriginalCode(json.optInt("is_original_code"));
            videoDetail.setUrlHtml5(json.optString("url_html5"));
            videoDetail.setCid(json.optLong("cid"));
            videoDetail.setCateCode(json.optString("cate_code"));
            videoDetail.setSecondCateName(json.optString("second_cate_name"));

            videoDetail.setYear(json.optString("year"));
            videoDetail.setScore(json.optString("score"));
            videoDetail.setPlayCount(json.optLong("play_count"));
            videoDetail.setDirector(json.optString("director"));
            videoDetail.setMainActor(json.optString("main_actor"));
            videoDetail.setArea(json.optString("area"));
            videoDetail.setAreaId(json.optLong("area_id"));
            videoDetail.setLanguage(json.optString("language"));

            videoDetail.setAid(json.optLong("aid"));
            videoDetail.setPublishTime(json.optString("publish_time"));
            videoDetail.setVideoOrder(json.optInt("video_order"));
            videoDetail.setLatestVideoCount(json.optInt("latest_video_count"));
            videoDetail.setTotalVideoCount(json.optInt("total_video_count"));
            videoDetail.setDownloadUrl(json.optString("download_url"));
            videoDetail.setFileSizeMobile(json.optLong("file_size_mobile"));

            videoDetail.setVidNor(json.optLong("vid_nor"));
            videoDetail.setUrlNor(json.optString("url_nor"));
            videoDetail.setUrlNorMp4(json.optString("url_nor_mp4"));
            videoDetail.setFileSizeNor(json.optLong("file_size_nor"));
            videoDetail.setClipsBytesNor(json.optString("clips_bytes_nor"));
            videoDetail.setClipsDurationNor(json.optString("clips_duration_nor"));

            videoDetail.setVidHigh(json.optLong("vid_high"));
            videoDetail.setUrlHigh(json.optString("url_high"));
            videoDetail.setUrlHighMp4(json.optString("url_high_mp4"));
            videoDetail.setFileSizeHigh(json.optLong("file_size_high"));
            videoDetail.setClipsBytesHigh(json.optString("clips_bytes_high"));
            videoDetail.setClipsDurationHigh(json.optString("clips_duration_high"));

            videoDetail.setVidSuper(json.optLong("vid_super"));
            videoDetail.setUrlSuper(json.optString("url_super"));
            videoDetail.setUrlSuperMp4(json.optString("url_super_mp4"));
            videoDetail.setFileSizeSuper(json.optLong("file_size_super"));
            videoDetail.setClipsBytesSuper(json.optString("clips_bytes_super"));
            videoDetail.setClipsDurationSuper(json.optString("clips_duration_super"));

            videoDetail.setVidOriginal(json.optLong("vid_original"));
            videoDetail.setUrlOriginal(json.optString("url_original"));
            videoDetail.setUrlOriginalMp4(json.optString("url_original_mp4"));
            videoDetail.setFileSizeOriginal(json.optLong("file_size_original"));
            videoDetail.setClipsBytesOriginal(json.optString("clips_bytes_original"));
            videoDetail.setClipsDurationOriginal(json.optString("clips_duration_original"));

            // optDouble falls back to NaN, not 0, when total_duration is missing or not a number.
            videoDetail.setTotalDuration(json.optDouble("total_duration"));
            videoDetail.setStartTime(json.optLong("start_time"));
            videoDetail.setEndTime(json.optLong("end_time"));
            videoDetail.setSite(json.optInt("site"));
            videoDetail.setSmallPic(json.optString("small_pic"));
            videoDetail.setVerSmallPic(json.optString("ver_small_pic"));
            videoDetail.setTvId(json.optLong("tv_id"));
            videoDetail.setCrid(json.optLong("crid"));
            videoDetail.setCaptionVer(json.optInt("caption_ver"));
            videoDetail.setOriginalVideoUrl(json.optString("original_video_url"));
            
            // The explicit 0 default is the same value optInt already returns when no default is
            // given.
            videoDetail.setLimitPlay(json.optInt("limit_play", 0));
        } catch (JSONException e) {
            Logger.debug("VideoInfoProtocol", "json resolve error" + e.getMessage());
            videoDetail = null;
        }

        return videoDetail;
    }

    @Override
    public String getUrl() {
        // A HashMap keeps no fixed order, so the order of these query parameters is not defined.
        Map<String, String> params = new HashMap<String, String>();
        params.put("plat", "6");
        params.put("poid", "16");
        params.put("api_key", Constants.appKey);
        params.put("sver", "5.6.0");
        // sysver carries the device's Android release string; sver is a fixed string.
        params.put("sysver", Build.VERSION.RELEASE);
        params.put("partner", Constants.partnerId);
        // Concatenating with an empty string turns the int into its decimal text, for example 2
        // into "2".
        params.put("site", site + "");
        String mobileParams = buildQueryString(params);

        // With albumId 0 this is empty and no aid is sent; with albumId 123 it is "&aid=123",
        // which supplies its own leading '&'.
        String pid = ((albumId == 0L) ? "" : ("&aid=" + albumId));
        // Example: channelId 42 with albumId 123 gives the base URL +
        // "v4/video/channelinfo/42.json?" + the built query string + "&aid=123".
        String uriAPI = ApiConfig.getVideoInfoBaseUrl() + "v4/video/channelinfo/" + channelId + ".json?"
                + mobileParams + pid;
        return uriAPI;
    }

}
