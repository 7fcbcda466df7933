/*
 * Reads the active network from ConnectivityManager and turns it into yes/no checks and a type
 * code. Each public method fetches the active info afresh through getActiveInfo, which yields null
 * for a null context or a missing service. Every check then treats null as no network.
 */
package com.valsaro.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connection type codes: 0 none, 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 5 other mobile.
 */
public class NetworkUtils {

    private static NetworkInfo getActiveInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkOn(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Unlike isNetworkAvailable, a connection still being set up already counts here.
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A network that is only connecting gives 0 here.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Mobile subtypes not listed, such as HSPA or EVDO revisions A and B, fall to 5; for
        // example LTE gives 4 and EDGE gives 2.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 5;
        }
    }
}
