/*
 * Sends analytics events for a news detail screen. Each public method sends one fixed event code
 * through the inherited buildRecord or buildFullRecord helper and the inherited session's report
 * call, and writes a log line under one tag. The class keeps no state of its own, so callers alone
 * decide which event fires and when.
 */
package com.evrovan.news;

import com.evrovan.dictionary.datareport.BaseDataReporter;
import com.evrovan.dictionary.utils.LogHelper;

public class NewsReporter extends BaseDataReporter {

    /**
     * 点击微信
     */
    public void onClickWeChat() {
        // The first argument "1" is the same for every event in this class and only the second
        // code varies, so a new event needs a new second code and the same method shape.
        session.report(buildRecord("1", "181"));
        LogHelper.logError("NewsDetailReporter", "点击微信");
    }

    /**
     * 微信分享成功
     */
    public void onWeChatShareSuccess() {
        session.report(buildRecord("1", "182"));
        LogHelper.logError("NewsDetailReporter", "微信分享成功");
    }

    /**
     * 点击朋友圈分享
     */
    public void onClickMoments() {
        session.report(buildRecord("1", "185"));
        LogHelper.logError("NewsDetailReporter", "点击朋友圈");
    }

    /**
     * 朋友圈分享成功
     */
    public void onMomentsShareSuccess() {
        session.report(buildRecord("1", "186"));
        LogHelper.logError("NewsDetailReporter", "朋友圈分享成功");
    }

    /**
     * 点击QQ分享
     */
    public void onClickQQ() {
        // Here and in a few other methods the log line comes before the report; in the rest it
        // comes after, and the two calls do not depend on each other.
        LogHelper.logError("NewsDetailReporter", "点击QQ");
        session.report(buildRecord("1", "183"));
    }

    /**
     * QQ分享成功
     */
    public void onQQShareSuccess() {
        session.report(buildRecord("1", "184"));
        LogHelper.logError("NewsDetailReporter", "QQ分享成功");
    }

    /**
     * 转码页显示中文英文页面
     *
     * @param isEnglish true：英文页 false：中文页
     */
    public void reportTranscodeLanguage(boolean isEnglish) {
        // Both branches report the same kind of page-shown event; the flag only picks the code, so
        // true sends "110" and false sends "180".
        if (isEnglish) {
            session.report(buildRecord("1", "110"));
        } else {
            session.report(buildRecord("1", "180"));
        }
        LogHelper.logError("NewsDetailReporter", "转码页" + (isEnglish ? "英文" : "中文"));
    }

    /**
     * 切换到英文
     */
    public void onSwitchToEnglish() {
        session.report(buildRecord("1", "108"));
        LogHelper.logError("NewsDetailReporter", "切换到英文");
    }

    /**
     * 切换到双语
     */
    public void onSwitchToBilingual() {
        LogHelper.logError("NewsDetailReporter", "切换到双语");
        session.report(buildRecord("1", "109"));
    }

    /**
     * Duration events go through buildFullRecord, which carries the caller's time string along
     * with the two codes; the string is passed on unchanged, so its unit and format are set by the
     * caller.
     */
    public void reportOriginalStayTime(String time) {
        LogHelper.logError("NewsDetailReporter", "原文页停留时长");
        session.report(buildFullRecord("1", "107", time));
    }

    public void reportTranscodeStayTime(String time) {
        LogHelper.logError("NewsDetailReporter", "转码页停留时长");
        session.report(buildFullRecord("1", "106", time));
    }

    public void onTranscodePageOpened() {
        LogHelper.logError("NewsDetailReporter", "转码页打开成功");
        session.report(buildRecord("1", "104"));
    }

    public void onOriginalPageOpened() {
        LogHelper.logError("NewsDetailReporter", "原文页打开成功");
        session.report(buildRecord("1", "105"));
    }

}
