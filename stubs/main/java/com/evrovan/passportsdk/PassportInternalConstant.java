package com.evrovan.passportsdk;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.dictionary.net.ApiConfig;
import com.evrovan.passportsdk.prefs.PassportPrefs;

/**
 * Stand-in for the passport SDK's server addresses (the SDK is not served here). The passport
 * host comes from the app's one server setting: the system property of {@link ApiConfig} points it
 * at the stand-in server. The sign-in and logout addresses of the last dynamic config win.
 */
public class PassportInternalConstant {

    public static boolean PUBLIC_ONLINE = true;
    public static boolean DEBUG = false;

    public static String PASSPORT_URL_DYNASTIC_CONFIG;
    public static String PASSPORT_URL_LOGIN;
    public static String PASSPORT_URL_LOGOUT;
    public static String PASSPORT_URL_AUTH_MI;

    public static void refConfigUrl(Context context) {
        String host = System.getProperty(ApiConfig.HOST_PROPERTY);
        String base = TextUtils.isEmpty(host) ? "https://account.example/passport/" : "http://" + host + "/passport/";
        PassportPrefs prefs = PassportPrefs.getInstance(context);
        PASSPORT_URL_DYNASTIC_CONFIG = base + "config";
        PASSPORT_URL_LOGIN = TextUtils.isEmpty(prefs.getConnectSSOLoginUrl()) ? base + "login" : prefs.getConnectSSOLoginUrl();
        PASSPORT_URL_LOGOUT = TextUtils.isEmpty(prefs.getLogoutUrl()) ? base + "logout" : prefs.getLogoutUrl();
        PASSPORT_URL_AUTH_MI = PASSPORT_URL_LOGIN;
    }
}
