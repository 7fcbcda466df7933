/*
 * Builds the device-information query string sent with requests. It is a fixed sequence of
 * single-letter keys whose values come from the package, OS, screen, telephony, network and device
 * identifiers, plus constants, and it ends with a generated request id under r. A static
 * initializer looks up the hidden SystemProperties.getInt method by reflection once, and
 * getSystemPropertyInt uses it for the SDK field. Identifier lookups branch on the API level and
 * fall back between telephony, Wi-Fi and the Android ID.
 */
package com.evrovan.speech.longasr.main.imple;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;

public class DeviceInfoBuilder {

    private static Method getIntMethod;
    private static Class<?> systemPropertiesClass;

    static {
        // If the lookup fails, both fields stay null, and later property reads fall back to their
        // default instead of throwing.
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, int.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Context and connectivityManager must be non-null; telephonyManager may be null. Values are
     * appended as returned, so a null app version appears as the text null.
     */
    public static String buildQuery(Context context, TelephonyManager telephonyManager, ConnectivityManager connectivityManager) {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("a=").append(getProtocolVersion());                 // protocol version
        queryBuilder.append("&b=").append(context.getPackageName());            // pack name
        queryBuilder.append("&c=").append(getAppVersion(context));              // version name
        queryBuilder.append("&d=").append("");                                  // empty
        queryBuilder.append("&e=").append("Android");                           // platform
        queryBuilder.append("&f=").append(getSdkVersion());                     // sdk/os version
        queryBuilder.append("&g=").append("zh_CN");                             // language
        queryBuilder.append("&h=").append(getScreenSize(context));              // screen size
        queryBuilder.append("&i=").append(getDeviceModel());                    // phone model
        queryBuilder.append("&j=").append(getReservedValue());                  // empty
        queryBuilder.append("&k=").append(getDeviceId(context, telephonyManager)); // deviceId
        queryBuilder.append("&l=").append(getSubscriberId(telephonyManager));   // sub id
        queryBuilder.append("&m=").append("460");                               // mcc
        queryBuilder.append("&n=").append("00");                                // mnc
        queryBuilder.append("&o=").append(getEmptyValue());                     // empty
        queryBuilder.append("&p=").append(getNetworkType(connectivityManager)); // network type

        return appendRequestId(queryBuilder.toString());
    }

    /**
     * The conditional covers the whole concatenation, so null input yields an empty string rather
     * than a query with only r.
     */
    private static String appendRequestId(String queryWithoutReqId) {
        return queryWithoutReqId == null ? "" : queryWithoutReqId
                + "&r=" + generateRequestId();
    }

    /**
     * Concatenates the millisecond clock with an unpadded random number from 0 to 9999, so the
     * length varies; e.g. clock 123456 and random 42 give 12345642.
     */
    private static String generateRequestId() {
        int random = (int) (Math.random() * 10000);
        return String.valueOf(System.currentTimeMillis()) + String.valueOf(random);
    }

    /**
     * Returns -1 when there is no active network, otherwise the active network's
     * ConnectivityManager type constant.
     */
    private static int getNetworkType(ConnectivityManager connectivityManager) {
        return connectivityManager.getActiveNetworkInfo() == null ? -1 : connectivityManager.getActiveNetworkInfo().getType();
    }

    private static String getEmptyValue() {
        return "";
    }

    /**
     * From API 23 (M) the fixed default is returned without querying; on earlier versions a null
     * manager or a null result also falls back to it.
     */
    private static String getSubscriberId(TelephonyManager telephonyManager) {
        String subscriberId = "310260000000000";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return subscriberId;
        }
        if (telephonyManager != null) {
            subscriberId = telephonyManager.getSubscriberId();
        }
        if (subscriberId == null) {
            subscriberId = "310260000000000";
        }
        return subscriberId;
    }

    /**
     * API 23 and up use the Android ID. Earlier versions use the telephony device id unless it is
     * all zeros. If that id is null, the Wi-Fi MAC address is returned when connection info
     * exists, and the Android ID otherwise.
     */
    private static String getDeviceId(Context context, TelephonyManager telephonyManager) {
        String deviceId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
            if (deviceId != null) {
                if (isAllSameChar(deviceId, '0')) {
                    deviceId = getAndroidId(context);
                }
            } else {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        return wifiInfo.getMacAddress();
                    }
                }
                deviceId = getAndroidId(context);
            }
        }
        return deviceId;
    }

    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns true for null and empty strings as well as for strings made only of c, so an empty
     * device id is also replaced by the Android ID.
     */
    private static boolean isAllSameChar(String str, char c) {
        boolean result = true;
        if (str != null) {
            int ix, strLen = str.length();
            for (ix = 0; ix < strLen; ++ix) {
                if (str.charAt(ix) != c) {
                    return false;
                }
            }
        }
        return result;
    }

    private static String getReservedValue() {
        return "";
    }

    private static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Swaps the axes in landscape so the result stays in portrait order: a display reporting
     * 1920x1080 in landscape and 1080x1920 in portrait gives 1080x1920 either way.
     */
    private static String getScreenSize(Context context) {
        Configuration config = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        String screenSize = "";
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenSize = Integer.toString(dm.heightPixels) + "x" + Integer.toString(dm.widthPixels);
        } else { // portrait
            screenSize = Integer.toString(dm.widthPixels) + "x" + Integer.toString(dm.heightPixels);
        }
        return screenSize;
    }

    /**
     * Reads the ro.build.version.sdk system property, giving -1 when the reflective lookup is
     * unavailable or fails.
     */
    private static int getSdkVersion() {
        return getSystemPropertyInt("ro.build.version.sdk", -1);
    }

    /**
     * The class object is passed as the receiver of a static method. Any failure, including null
     * reflection fields from the static initializer, leaves defaultValue.
     */
    private static int getSystemPropertyInt(String name, int defaultValue) {
        int value = defaultValue;
        try {
            value = (Integer) getIntMethod.invoke(systemPropertiesClass,
                    new Object[]{name, defaultValue});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private static String getProtocolVersion() {
        return "2";
    }

    /**
     * Returns null when the package cannot be found.
     */
    private static String getAppVersion(Context context) {
        String versionName = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
