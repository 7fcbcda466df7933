/*
 * Describes a video clip that plays from a start offset. It can be filled from a CardMovieBean,
 * copied from another VideoBean or restored from a Parcel; JSON is read only by a subclass,
 * because its own parse reads nothing. Start and end times arrive as hour:minute:second strings
 * and are stored as milliseconds. getPlayerItem builds a player item from vid, site and the start
 * offset on first use and caches it.
 */
package com.evrovan.dictionary.translate.data.json;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovan.dictionary.bean.CardMovieBean;
import com.valsaro.api.SohuPlayerItemBuilder;

import org.json.JSONObject;

public class VideoBean extends BaseJsonBean implements Parcelable {
    protected long vid;
    protected String videoName;
    protected String bigPic;
    protected int position;
    //起始时间和结束时间
    protected int start;
    protected int end;
    //site：视频来源站点
    public int site;
    protected String cid;
    protected String aid;
    private SohuPlayerItemBuilder playerItem;

    public VideoBean() {

    }

    /**
     * Card videos always get site 1, and the card's primary and secondary texts become cid and
     * aid.
     */
    public VideoBean(CardMovieBean movieBean) {
        this.vid = movieBean.getVid();
        this.videoName = movieBean.getVideoName();
        this.bigPic = movieBean.getPosterUrl();
        this.position = movieBean.getRank();
        this.start = parseTime(movieBean.getStartTime());
        this.end = parseTime(movieBean.getEndTime());
        this.site = 1;
        this.cid = movieBean.getPrimaryText();
        this.aid = movieBean.getSecondaryText();
    }

    public VideoBean(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Copies the stored fields but not the cached player item, so the copy builds its own on first
     * use.
     */
    public VideoBean(VideoBean temp) {
        this.vid = temp.vid;
        this.videoName = temp.videoName;
        this.bigPic = temp.bigPic;
        this.position = temp.position;
        this.start = temp.start;
        this.end = temp.end;
        this.cid = temp.cid;
        this.aid = temp.aid;
        this.site = temp.site;
    }

    public String getBigPic() {
        return bigPic;
    }


    public long getVid() {
        return vid;
    }

    public long getVideoId() {
        return vid;
    }

    public String getCid() {
        return cid;
    }

    public String getAid() {
        return aid;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getTitle() {
        return videoName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Reads nothing; subclasses such as VideoTranslateBean fill the fields.
     */
    @Override
    void parse(JSONObject jsonObject) {

    }

    /**
     * Works out milliseconds from H:M:S: for '03:29:52' the steps give 10800000, then 12540000,
     * then 12592000. An empty string or one without exactly three parts gives 0. A part that is
     * not a number makes Float.valueOf throw NumberFormatException.
     */
    protected int parseTime(String gmtTime) {
        int result = 0;
        if (!TextUtils.isEmpty(gmtTime)) {
            // '03:29:52',
            final String[] split = gmtTime.split(":");
            if (split.length == 3) {
                // 时、分、秒依次换算为毫秒，每一步都截断为整数
                result = (int) (Float.valueOf(split[0]) * 60 * 60 * 1000);
                result = (int) (result + Float.valueOf(split[1]) * 60 * 1000);
                result = (int) (result + Float.valueOf(split[2]) * 1000);
            }
        }
        return result;
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them, so both methods must change
     * together. createFromParcel always builds a plain VideoBean, so subclass fields are not
     * carried.
     */
    private VideoBean(Parcel in) {
        this.vid = in.readLong();
        this.videoName = in.readString();
        this.bigPic = in.readString();
        this.position = in.readInt();
        this.start = in.readInt();
        this.end = in.readInt();
        this.site = in.readInt();
        this.cid = in.readString();
        this.aid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(vid);
        dest.writeString(videoName);
        dest.writeString(bigPic);
        dest.writeInt(position);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(site);
        dest.writeString(cid);
        dest.writeString(aid);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public VideoBean createFromParcel(Parcel source) {
            return new VideoBean(source);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    /**
     * Built once, so later changes to vid, site or start do not reach the cached item.
     */
    public SohuPlayerItemBuilder getPlayerItem() {
        if (playerItem == null) {
            playerItem = new SohuPlayerItemBuilder("0", 0L, vid, site);
            playerItem.setStartPosition(start);
        }
        return playerItem;
    }
}
