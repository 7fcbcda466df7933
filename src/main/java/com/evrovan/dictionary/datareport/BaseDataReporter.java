/*
 * Builds text report records: an optional head line with the uid and device data, encrypted with
 * AES, followed by a line of the form log:1;mainId;type;millis with optional semicolon-joined
 * params. The static block reads the device fields once per class load. Each build call rebuilds
 * the head, so the uid and network type are current, and keeps the latest one in headerInfo.
 * Subclasses get the ReportManager singleton as session on construction.
 */
package com.evrovan.dictionary.datareport;

import android.os.Build;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.base.LoginManager;
import com.evrovan.dictionary.utils.AesEncryptor;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.utils.LogHelper;
import com.evrovan.dictionary.utils.NetworkUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseDataReporter {

    protected final static String TAG = BaseDataReporter.class.getSimpleName();
    private static String deviceId = "", osVersion = "", deviceModel = "", appVersion = "", screenSize = "";
    private String headerInfo = "";

    protected ReportManager session;

    static {
        deviceId = DisplayUtils.getDeviceId();
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        appVersion = DisplayUtils.getAppVersion();
        // Joins the two values from getScreenSize with an x; for example, 1080 and 1920 give
        // 1080x1920.
        screenSize = DisplayUtils.getScreenSize()[0] + "x" + DisplayUtils.getScreenSize()[1];
    }

    public BaseDataReporter() {
        LogHelper.logError(TAG,"head------>"+headerInfo);
        session = ReportManager.getInstance();
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface MainIdType {
    }

    /**
     * Returns the AES result, or an empty string when the encryptor throws, so the head then ends
     * right after info:cidianapp;.
     */
    private String encrypt(String info, String key) {
        String encrypted = "";
        try {
            encrypted = AesEncryptor.getInstance().encrypt(info, key);
        } catch (Exception e) {
        }
        return encrypted;
    }


    /*
     *  构造文件头
     */

    private String buildHead() {
        String uid = LoginManager.getInstance().getTinyAvatar();
        // The fields are semicolon-separated in a fixed order: uid, device id, the literal
        // android, OS version, model, app version, screen size and network type.
        String preParams =
                uid + ";" + deviceId + ";android;" + osVersion + ";" + deviceModel + ";" + appVersion +
                        ";" + screenSize + ";" + NetworkUtils.getNetworkType(MainApplication.getInstance());
        // The key is Base64 of 16 bytes; this placeholder has that form, the owner's key replaces it.
        headerInfo = "info:cidianapp;" + encrypt(preParams, "YOUR+REPORT+KEY+BASE64==");
        return headerInfo + "\n";
    }

    /**
     * Unlike buildFullRecord, no semicolon follows the timestamp and no params are taken.
     */
    protected String buildRecord(String mainId, String type) {
        return buildHead() +
                "log:" + "1" + ";" +
                mainId + ";" +
                type + ";" + timestamp()+"\n";
    }

    /*
     * 构造参数
     */
    private String joinParams(String... params) {
        // Null or empty params give an empty string; every param, including the last, is followed
        // by a semicolon, so a and b give a;b;.
        StringBuilder sb = new StringBuilder("");
        if (params != null) {
            if (params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    sb.append(params[i] + ";");
                }
            }
        }
        return sb.toString();
    }

    /*
     * 构造带文件头的日志记录(包括参数,params不传的情况下可以作为简单记录添加文件头)
     */
    protected String buildHeadedRecord(String mainId, String type, String... params) {
        return buildHead() + buildRecordWithParams(mainId,type,params);
    }


    /*
     * 自定义但不要包含头部信息的日志记录
     */
    protected String buildRecordWithParams(String mainId, String type, String... params) {
        String head =  "log:" + "1" + ";" +
                mainId + ";" +
                type + ";" + timestamp()+";";
        // For example, mainId m, type t and params a and b give log:1;m;t;<millis>;a;b; and a
        // newline; with no params the line ends at the semicolon after the timestamp.
        return head + joinParams(params) + "\n";
    }

    private String timestamp() {
        return System.currentTimeMillis() + "";
    }


    /*
     * 构造带文件头的完整日志记录(包括参数)
     */
    protected String buildFullRecord(String mainId, String type, String... params) {
        String head =  buildHead() +"log:" + "1" + ";" +
                mainId + ";" +
                type + ";" + timestamp()+";";
        return head + joinParams(params) + "\n";
    }

}
