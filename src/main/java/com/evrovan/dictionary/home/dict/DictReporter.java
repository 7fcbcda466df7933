/*
 * Sends usage events for the home dictionary screen. Each method builds a record from a pair of
 * string codes with the inherited buildRecord or buildHeadedRecord helper and passes it to the
 * inherited session. The headed variant also carries extra values, such as the word, the video id
 * and name, or the device id. Many methods also write a log line through LogHelper at error level.
 * The class declares no fields of its own, so its methods can be called in any order.
 */
package com.evrovan.dictionary.home.dict;

import com.evrovan.dictionary.datareport.BaseDataReporter;
import com.evrovan.dictionary.utils.LogHelper;

public class DictReporter extends BaseDataReporter {


    /**
     * The first code varies by entry point (1 for the search box, 2 for voice, 3 for camera),
     * while the second code stays 10 for all three.
     */
    public void reportSearchBoxClick() {

        session.send(buildRecord("1", "10"));
        LogHelper.logError("DictReporter", "首页编辑框点击=");
    }

    public void reportVoiceClick() {

        session.send(buildRecord("2", "10"));
        LogHelper.logError("DictReporter", "首页语音点击" );
    }

    public void reportCameraClick() {

        session.send(buildRecord("3", "10"));
        LogHelper.logError("DictReporter", "首页相机点击" );
    }

    /**
     * Sends the device id as the extra value of a record coded 7 and 50. HomeDictPresenter calls
     * this only while its per-version marker file is absent.
     */
    public void reportWordSearch(String deviceId) {
        session.send(buildHeadedRecord("7", "50", deviceId));
    }

    /**
     * The seven reportCardEvent4x methods differ only in the second code, 43 to 49, all under
     * first code 7. None of them adds extra values or writes a log line.
     */
    public void reportCardEvent43() {
        session.send(buildRecord("7", "43"));
    }

    public void reportCardEvent44() {
        session.send(buildRecord("7", "44"));
    }

    public void reportCardEvent45() {
        session.send(buildRecord("7", "45"));
    }

    public void reportCardEvent46() {
        session.send(buildRecord("7", "46"));
    }

    public void reportCardEvent47() {
        session.send(buildRecord("7", "47"));
    }

    public void reportCardEvent48() {
        session.send(buildRecord("7", "48"));
    }

    public void reportCardEvent49() {
        session.send(buildRecord("7", "49"));
    }

    public void reportWordCardShown(String word) {
        session.send(buildHeadedRecord("4", "31", word));
        LogHelper.logError("DictReporter", "单词卡展现次数+1 word=" + word);
    }

    public void reportWordCardDetailClick(String word) {
        session.send(buildHeadedRecord("4", "50", word));
        LogHelper.logError("DictReporter", "单词卡进入详情页的次数+1 word=" + word);
    }

    public void reportCardEvent71() {
        session.send(buildRecord("4", "71"));
    }

    /**
     * One call sends two records, coded 32 and then 30, both carrying the word, followed by a
     * single log line.
     */
    public void reportMeaningCardShown(String word) {
        session.send(buildHeadedRecord("4", "32", word));
        session.send(buildHeadedRecord("4", "30", word));

        LogHelper.logError("DictReporter", "释义卡展现次数+1 word=" + word);
    }

    public void reportWordCardSwipe(String word) {
        session.send(buildHeadedRecord("4", "33", word));
        LogHelper.logError("DictReporter", "单词卡滑动次数+1 word=" + word);
    }

    public void reportMeaningCardSwipe(String word) {
        session.send(buildHeadedRecord("4", "34", word));
        LogHelper.logError("DictReporter", "释义卡滑动次数+1 word=" + word);
    }

    public void reportFinalWordCardShown() {
        session.send(buildRecord("4", "35"));
        LogHelper.logError("DictReporter", "单词终点卡展现次数+1");
    }

    public void reportFinalWordCardSwipe() {
        session.send(buildRecord("4", "36"));
        LogHelper.logError("DictReporter", "单词终点卡滑动次数+1");
    }

    /**
     * vid is turned into a decimal string with String.valueOf, so 9001, for example, is sent as
     * "9001" between the word and the video name.
     */
    public void reportVideoWordCardShown(String word, long vid, String videoName) {
        session.send(buildHeadedRecord("4", "40",
                word, String.valueOf(vid), videoName));
        LogHelper.logError("DictReporter", "视频单词卡展现次数+1 word=" + word);
    }

    public void reportVideoWordPlay(String word, long vid, String videoName) {
        session.send(buildHeadedRecord("4", "41",
                word, String.valueOf(vid), videoName));
        LogHelper.logError("DictReporter", "视频单词卡播放点击次数+1 word=" + word);
    }

    public void reportVideoMeaningClick(String word, long vid, String videoName) {
        session.send(buildHeadedRecord("4", "42",
                word, String.valueOf(vid), videoName));
        LogHelper.logError("DictReporter", "视频单词卡“查看释义”点击次数+1 word=" + word);
    }

    public void reportVideoWordCardSwipe(String word, long vid, String videoName) {
        session.send(buildHeadedRecord("4", "43",
                word, String.valueOf(vid), videoName));
        LogHelper.logError("DictReporter", "视频单词卡滑动次数+1 word=" + word);
    }

    public void reportVideoMeaningCardShown(String word) {
        session.send(buildHeadedRecord("4", "44", word));
        LogHelper.logError("DictReporter", "视频释义卡展现次数+1 word=" + word);
    }

    public void reportVideoMeaningDetailClick(String word) {
        session.send(buildHeadedRecord("4",
                "45", word));
        LogHelper.logError("DictReporter", "视频释义卡“进入详情页”点击次数+1 word=" + word);
    }

    public void reportVideoMeaningSwipe(String word) {
        session.send(buildHeadedRecord("4", "46", word));
        LogHelper.logError("DictReporter", "视频释义卡滑动次数+1 word=" + word);
    }

    public void reportVideoFinalCardShown() {
        session.send(buildRecord("4", "47"));
        LogHelper.logError("DictReporter", "视频终点卡展现次数+1");
    }

    public void reportVideoFinalCardSwipe() {
        session.send(buildRecord("4", "48"));
        LogHelper.logError("DictReporter", "视频终点卡滑动次数+1");
    }

    /**
     * Shares second code 49 with reportCardEvent49 but uses first code 4, so the two send
     * different records.
     */
    public void reportCardEvent49Extra() {
        session.send(buildRecord("4", "49"));
    }

    /**
     * Chooses second code 10 for word cards and 11 for movie cards, then logs which kind was
     * shown.
     */
    public void reportCardShown(boolean isMovieCard) {
        if (!isMovieCard) {
            session.send(buildRecord("4", "10"));
        } else {
            session.send(buildRecord("4", "11"));
        }

        LogHelper.logError("DictReporter", "首页卡片展示：" + (isMovieCard ? "视频卡" : "单词卡"));
    }

}
