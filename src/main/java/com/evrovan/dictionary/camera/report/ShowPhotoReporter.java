/*
 * Reports events from the photo result page through the inherited session, one record per event,
 * each built from code "3" and an event code. Many methods take fromMenu and choose between two
 * parallel code sets, one for the menu path and one for the camera path, and some then log which
 * path fired under the fixed tag "ShowPhotoReporter". Methods that take text pass it through as
 * the extra value of a headed record.
 */
package com.evrovan.dictionary.camera.report;

import com.evrovan.dictionary.datareport.BaseDataReporter;
import com.evrovan.dictionary.utils.LogHelper;

public class ShowPhotoReporter extends BaseDataReporter {
    public void reportPageShow() {
        session.report(buildRecord("3", "22"));
    }

    /**
     * 从相册进入讯飞翻译
     */
    public void reportAlbumTranslate() {
        session.report(buildRecord("3", "32"));
    }

    /**
     * 一段相比上一段有变化
     */
    public void reportSegmentChanged(String text) {
        session.report(buildHeadedRecord("3", "25", text));
    }

    /**
     * fromMenu true sends 65 and false sends 52, and the log line names the path.
     */
    public void reportTranslateOverTime(boolean fromMenu) {
        if (fromMenu) {
            session.report(buildRecord("3", "65"));
        } else {
            session.report(buildRecord("3", "52"));
        }
        LogHelper.logInfo("ShowPhotoReporter", (fromMenu ? "菜单" : "拍照") + "翻译超过10s");
    }

    //点击 翻译下一行
    public void reportNextLineClick(String text) {
        session.report(buildHeadedRecord("3", "35", text));
    }

    //点击图片--》点击origin图
    public void reportOriginImageClick() {
        session.report(buildRecord("3", "26"));
    }

    //点击图片--》点击未解析的图
    public void reportUnparsedImageClick() {
        session.report(buildRecord("3", "36"));
    }

    //点击图片---》留在拖动拍照页
    public void reportStayOnCameraPage() {
        // Sends two records in order, 27 then 28, so one call counts both the stay and the
        // take-photo click.
        session.report(buildRecord("3", "27"));
        reportTakePhotoClick();
    }

    //点击图片--》拍照---》点击拍照
    private void reportTakePhotoClick() {
        session.report(buildRecord("3", "28"));
    }

    //点击图片---》重新拍照
    public void reportRetakePhoto() {
        session.report(buildRecord("3", "34"));
        LogHelper.logInfo("ShowPhotoReporter", "重新拍照");
    }

    //处理结果页点击收藏
    public void reportCollectClick() {
        session.report(buildRecord("3", "41"));
    }

    //点击分享之后，分享到哪里
    public void reportShareTarget(String target) {
        // The target string is passed through as the extra value of the headed record.
        session.report(buildHeadedRecord("3", "44", target));
    }

    //点击分享对话框-->点击取消按钮
    public void reportShareCancel() {
        session.report(buildRecord("3", "45"));
    }

    //翻译开关打开或者关闭   fromMenu：菜单处理页则为true
    public void reportTranslateSwitch(boolean isOpen, boolean fromMenu) {
        // Four codes cover the two flags: menu open 66, menu close 67, camera open 53, camera
        // close 54. Each call sends exactly one record and one log line.
        if (fromMenu) {
            if (isOpen) {
                session.report(buildRecord("3", "66"));
            } else {
                session.report(buildRecord("3", "67"));
            }
            LogHelper.logInfo("ShowPhotoReporter","菜单翻译开关" + (isOpen ? "open" : "close"));
        } else {
            if (isOpen) {
                session.report(buildRecord("3", "53"));
            } else {
                session.report(buildRecord("3", "54"));
            }
            LogHelper.logInfo("ShowPhotoReporter", "拍照翻译开关" + (isOpen ? "open" : "close"));
        }
    }

    //点击微信朋友圈或者微信好友 isFriendCircle:朋友圈则为true
    public void reportWechatClick(boolean isFriendCircle, boolean fromMenu) {
        // The branch tests !isFriendCircle, so the friend case comes first: menu 68 or 70, camera
        // 55 or 57. For example, reportWechatClick(true, false) sends 57 and logs 拍照wx朋友圈点击. With
        // isFriendCircle false, the empty string drops the 朋友圈 part.
        if (fromMenu) {
            if (!isFriendCircle) {
                session.report(buildRecord("3", "68"));
            } else {
                session.report(buildRecord("3", "70"));
            }
            LogHelper.logInfo("ShowPhotoReporter","菜单wx" + (isFriendCircle ? "朋友圈" : "") + "点击");
        } else {
            if (!isFriendCircle) {
                session.report(buildRecord("3", "55"));
            } else {
                session.report(buildRecord("3", "57"));
            }
            LogHelper.logInfo("ShowPhotoReporter", "拍照wx" + (isFriendCircle ? "朋友圈" : "") + "点击");
        }
    }

    //点击微信朋友圈或者微信好友 isFriendCircle:朋友圈则为true 分享成功
    public void reportWechatShareSuccess(boolean isFriendCircle, boolean fromMenu) {
        // Same layout as the click method with success codes: menu 69 for a friend and 71 for the
        // circle, camera 56 for a friend and 58 for the circle.
        if (fromMenu) {
            if (!isFriendCircle) {
                session.report(buildRecord("3", "69"));
            } else {
                session.report(buildRecord("3", "71"));
            }
            LogHelper.logInfo("ShowPhotoReporter","菜单wx" + (isFriendCircle ? "朋友圈" : "") + "分享成功");
        } else {
            if (!isFriendCircle) {
                session.report(buildRecord("3", "56"));
            } else {
                session.report(buildRecord("3", "58"));
            }
            LogHelper.logInfo("ShowPhotoReporter", "拍照wx" + (isFriendCircle ? "朋友圈" : "") + "分享成功");
        }
    }

    //qq分享点击
    public void reportQqClick(boolean fromMenu) {
        // Menu sends 72 and camera sends 59; the matching success method uses 73 and 60.
        if (fromMenu) {
            session.report(buildRecord("3", "72"));
        } else {
            session.report(buildRecord("3", "59"));
        }
        LogHelper.logInfo("ShowPhotoReporter", "qq点击--" + (fromMenu ? "菜单" : "拍照"));
    }

    //qq分享成功
    public void reportQqShareSuccess(boolean fromMenu) {
        if (fromMenu) {
            session.report(buildRecord("3", "73"));
        } else {
            session.report(buildRecord("3", "60"));
        }
        LogHelper.logInfo("ShowPhotoReporter", "qq" +(fromMenu ? "菜单" : "拍照") + "分享成功");
    }

    /**
     * 点击保存或长按弹出的对话框
     */
    public void reportSaveImageClick(boolean fromMenu) {
        // Menu sends 74 and camera sends 61; reportSaveImageSuccess uses 75 and 62 for the same
        // split.
        if (fromMenu) {
            session.report(buildRecord("3", "74"));
        } else {
            session.report(buildRecord("3", "61"));
        }
        LogHelper.logInfo("ShowPhotoReporter", "保存" + (fromMenu ? "菜单" : "拍照") + "图片点击");
    }

    public void reportSaveImageSuccess(boolean fromMenu) {
        if (fromMenu) {
            session.report(buildRecord("3", "75"));
        } else {
            session.report(buildRecord("3", "62"));
        }
        LogHelper.logInfo("ShowPhotoReporter", "保存" + (fromMenu ? "菜单" : "拍照") + "图片成功");
    }
}
