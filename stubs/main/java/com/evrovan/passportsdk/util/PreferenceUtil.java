package com.evrovan.passportsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the passport SDK's PreferenceUtil (the SDK is not served here): the signed-in
 * user's session id, user info and third-party open id.
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("passport_user", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void setSgid(Context context, String sgid) {
        put(context, "sgid", sgid);
    }

    public static String getSgid(Context context) {
        return prefs(context).getString("sgid", "");
    }

    public static void removeSgid(Context context) {
        remove(context, "sgid");
    }

    public static void setUserinfo(Context context, String userInfo) {
        put(context, "userinfo", userInfo);
    }

    public static String getUserinfo(Context context) {
        return prefs(context).getString("userinfo", null);
    }

    public static void removeUserinfo(Context context) {
        remove(context, "userinfo");
    }

    public static void setThirdPartOpenId(Context context, String openId) {
        put(context, "third_openid", openId);
    }

    public static String getThirdPartOpenId(Context context) {
        return prefs(context).getString("third_openid", null);
    }

    public static void removeThirdPartOpenId(Context context) {
        remove(context, "third_openid");
    }

    public static void removeLoginType(Context context) {
        remove(context, "login_type");
    }
}
