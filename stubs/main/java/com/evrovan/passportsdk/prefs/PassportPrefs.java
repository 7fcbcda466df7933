package com.evrovan.passportsdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the passport SDK's PassportPrefs (the SDK is not served here): the dynamic config
 * the passport server sends, kept in one preferences file.
 */
public class PassportPrefs {

    private final SharedPreferences prefs;

    private PassportPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("passport_config", Context.MODE_PRIVATE);
    }

    public static PassportPrefs getInstance(Context context) {
        return new PassportPrefs(context);
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getLastConfigTime() {
        return prefs.getString("lastConfigTime", "0");
    }

    public void setLastConfigTime(String time) {
        put("lastConfigTime", time);
    }

    public String getConnectSSOLoginUrl() {
        return prefs.getString("connectSSOLoginUrl", "");
    }

    public String getLogoutUrl() {
        return prefs.getString("logoutUrl", "");
    }

    public void setConnectSSOLoginUrl(String value) {
        put("connectSSOLoginUrl", value);
    }

    public void setConnectWapLoginUrl(String value) {
        put("connectWapLoginUrl", value);
    }

    public void setStatReportUrl(String value) {
        put("statReportUrl", value);
    }

    public void setStatReportSizeWifi(String value) {
        put("statReportSizeWifi", value);
    }

    public void setStatReportSizeMobile(String value) {
        put("statReportSizeMobile", value);
    }

    public void setStatReportTimeSpace(String value) {
        put("statReportTimeSpace", value);
    }

    public void setHttpRetryTimes(String value) {
        put("httpRetryTimes", value);
    }

    public void setHttpReadTimeout(String value) {
        put("httpReadTimeout", value);
    }

    public void setSsoCheckAppUrl(String value) {
        put("ssoCheckAppUrl", value);
    }

    public void setSsoSwapSgidUrl(String value) {
        put("ssoSwapSgidUrl", value);
    }

    public void setSinaSSOLoginUrl(String value) {
        put("sinaSSOLoginUrl", value);
    }

    public void setQqSSOLoginUrl(String value) {
        put("qqSSOLoginUrl", value);
    }

    public void setWxSSOLoginUrl(String value) {
        put("wxSSOLoginUrl", value);
    }

    public void setGetSmsCodeUrl(String value) {
        put("getSmsCodeUrl", value);
    }

    public void setGetLoginCaptchaUrl(String value) {
        put("getLoginCaptchaUrl", value);
    }

    public void setLogoutUrl(String value) {
        put("logoutUrl", value);
    }

    public void setRegistUrl(String value) {
        put("registUrl", value);
    }

    public void setFindPswUrl(String value) {
        put("findPswUrl", value);
    }

    public void setWapLoginUrl(String value) {
        put("wapLoginUrl", value);
    }

    public void setGetUserInfoUrl(String value) {
        put("getUserInfoUrl", value);
    }

    public void setDebugLog(boolean value) {
        put("debugLog", value);
    }

    public void setExceptionLog(boolean value) {
        put("exceptionLog", value);
    }

    public void setErrorLog(boolean value) {
        put("errorLog", value);
    }

    public void setNetFlowStatistics(boolean value) {
        put("netFlowStatistics", value);
    }

    public void setInterfaceStatistics(boolean value) {
        put("interfaceStatistics", value);
    }

    public void setProductStatistics(boolean value) {
        put("productStatistics", value);
    }
}
