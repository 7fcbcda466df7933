/*
 * Process-wide mutable settings kept in static fields. readChannelFromManifest fills in the
 * partner identity and app key from manifest meta-data, and initPartnerList then derives the
 * in-app playback flag and channelId from partnerId. AppContext and P2PManager read these fields
 * directly, and AppContext overwrites platform and launchTimestamp during init. Nothing here
 * synchronises access to them.
 */
package com.valsaro.player.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.player.tools.Logger;

import java.util.ArrayList;

public class Constants {
    /**
     * Empty until readChannelFromManifest stores the manifest channel. AppContext and
     * resolveChannelId compare it as a string against partner literals.
     */
    public static String partnerId = "";
    public static String appKey = "";
    /**
     * Only a default: AppContext.detectDeviceType sets it to "0" for large or extra-large screens
     * and to "6" otherwise.
     */
    public static String platform = "6";
    public static String sdkVersionCode = "16";
    /**
     * useP2p and sendUgcode decide whether AppContext registers the network receiver and which
     * observers it adds or removes.
     */
    public static boolean useP2p = false;
    public static boolean sendUgcode = false;

    public static boolean reportEnabled = true;
    /**
     * AppContext passes this value to the SDK only when it is false.
     */
    public static boolean sdkPerformClick = true;
    /**
     * In these files it is only logged during AppContext init.
     */
    public static String buildDate = "2017_12_12_16_40";
    /**
     * 是否测试模式
     */
    public static boolean testMode = false;
    /**
     * 是否是debug模式
     */
    public static boolean debugMode = false;

    /**
     * Switched on by initPartnerList when partnerId is in inAppPartnerIds and never reset to false
     * there.
     */
    public static boolean playDownloadInApp = false;
    /**
     * Cleared and refilled by each initPartnerList call, so entries do not pile up across calls.
     */
    public static ArrayList<String> inAppPartnerIds = new ArrayList<String>();
    /**
     * Starts as "0". readChannelFromManifest first sets it to partnerId, and resolveChannelId then
     * rewrites it.
     */
    public static String channelId = "0";
    /**
     * Raw suffix for getFullChannelId; empty is treated as "0000".
     */
    public static String channelSuffix = "";
    public static String subChannel = "";
    /**
     * Null until AppContext.init stores the current epoch milliseconds.
     */
    public static String launchTimestamp;

    /**
     * Appends a four-character suffix to partnerId. Empty or non-numeric suffixes become "0000",
     * while a suffix that parses to zero is kept as written, so "0" yields partnerId + "0".
     * Example: partnerId "130003" with suffix "12" gets two zeros of padding, giving "1300030012".
     */
    public static final String getFullChannelId() {
        String suffix = channelSuffix;
        if (TextUtils.isEmpty(suffix)) {
            suffix = "0000";
        }
        try {
            if (Integer.parseInt(suffix) != 0) {
                // Suffixes over 4 characters keep their last four characters and need no
                // padding. Example: "12345" becomes "2345".
                int length = suffix.length();
                if (length > 4) {
                    suffix = suffix.substring(length - 4);
                }
                StringBuilder builder = new StringBuilder();
                // length is the untrimmed length, so "7" gets three zeros and becomes "0007",
                // while a longer suffix gives a negative max and no padding.
                int max = 4 - length;
                for (int i = 0; i < max; i++) {
                    builder.append("0");
                }
                builder.append(suffix);
                suffix = builder.toString();
            }
        } catch (Exception e) {
            // Integer.parseInt throws NumberFormatException for non-digits or values beyond int
            // range, such as "ab" or "99999999999", so both fall back to "0000".
            suffix = "0000";
        }
        return partnerId + suffix;
    }

    /**
     * 读取搜狐的key和softid，读取不到，则return false
     * @param context 上下文context
     * @return true 有；false 没读取到
     */
    public static boolean readChannelFromManifest(Context context) {
        try {
            PackageManager pm;
            String pkgName;
            ApplicationInfo appInfo;
            Bundle metaData;
            pkgName = context.getPackageName();
            pm = context.getPackageManager();
            if (pm == null) {
                Logger.error(Constants.class.getSimpleName(), "AndroidManifes meta-data packageManager is null ");
                return false;
            }
            appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (appInfo == null || appInfo.metaData == null) {
                Logger.error(Constants.class.getSimpleName(), "AndroidManifes meta-data packageManager is null ");
                return false;
            }
            metaData = appInfo.metaData;
            // Both keys must be present; if only one is set, nothing is stored and false is
            // returned.
            if (metaData.containsKey("VALSARO_CHANNEL") && metaData.containsKey("VALSARO_KEY")) {
                // Bundle.getInt yields 0 when the entry is not stored as an integer, in which case
                // partnerId becomes "0".
                int tmpPartnerId = metaData.getInt("VALSARO_CHANNEL");
                Constants.partnerId = tmpPartnerId + "";
                Constants.channelId = Constants.partnerId;
                Constants.appKey = metaData.getString("VALSARO_KEY");
                Logger.error(Constants.class.getSimpleName(), "AndroidManifest meta-data VALSARO_CHANNEL---is--" + tmpPartnerId);
                Logger.error(Constants.class.getSimpleName(), "AndroidManifest meta-data VALSARO_KEY---is set");
            } else {
                Logger.error(Constants.class.getSimpleName(), "AndroidManifest meta-data don't set");
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger.error(Constants.class.getSimpleName(), "AndroidManifes meta-data get ERROR Please set ");
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the fixed list of in-app partner IDs, switches on playDownloadInApp when partnerId
     * is in the list, then resolves channelId, so partnerId must already be loaded. A later call
     * with a partner that is not in the list leaves an earlier true in place.
     */
    public static void initPartnerList() {
        inAppPartnerIds.clear();
        inAppPartnerIds.add("130003");
        inAppPartnerIds.add("130017");
        inAppPartnerIds.add("130020");
        inAppPartnerIds.add("130022");
        inAppPartnerIds.add("130023");
        inAppPartnerIds.add("130024");
        inAppPartnerIds.add("130025");
        inAppPartnerIds.add("130027");
        inAppPartnerIds.add("130030");
        inAppPartnerIds.add("130031");
        inAppPartnerIds.add("130033");
        inAppPartnerIds.add("130034");
        inAppPartnerIds.add("130036");
        inAppPartnerIds.add("130037");
        inAppPartnerIds.add("130041");
        inAppPartnerIds.add("130042");
        inAppPartnerIds.add("130043");
        inAppPartnerIds.add("130044");
        inAppPartnerIds.add("130046");

        if (inAppPartnerIds.contains(Constants.partnerId)) {
            Constants.playDownloadInApp = true;
        }

        Logger.debug("Constants", "PARTNER = " + Constants.partnerId);
        Logger.debug("Constants", "PLAY_DOWNLOAD_INAPP = " + Constants.playDownloadInApp);

        resolveChannelId();
    }

    /**
     * Maps selected partner IDs to ten-digit channel IDs and falls back to partnerId for every
     * other ID. Example: "130079" gives "1000120078", while "130001", which no branch tests, keeps
     * "130001". Each branch tests a distinct literal, so the order of the branches does not change
     * the result.
     */
    private static void resolveChannelId() {
        if ("130079".equals(Constants.partnerId)) {
            Constants.channelId = "1000120078";
        } else if ("130078".equals(Constants.partnerId)) {
            Constants.channelId = "1000120077";
        } else if ("130075".equals(Constants.partnerId)) {
            Constants.channelId = "1000120076";
        } else if ("130072".equals(Constants.partnerId)) {
            Constants.channelId = "1000120075";
        } else if ("130071".equals(Constants.partnerId)) {
            Constants.channelId = "1000120074";
        } else if ("130062".equals(Constants.partnerId)) {
            Constants.channelId = "1000120071";
        } else if ("130061".equals(Constants.partnerId)) {
            Constants.channelId = "1000120070";
        } else if ("130058".equals(Constants.partnerId)) {
            Constants.channelId = "1000120068";
        } else if ("130056".equals(Constants.partnerId)) {
            Constants.channelId = "1000120066";
        } else if ("130055".equals(Constants.partnerId)) {
            Constants.channelId = "1000120065";
        } else if ("130054".equals(Constants.partnerId)) {
            Constants.channelId = "1000120064";
        } else if ("130053".equals(Constants.partnerId)) {
            Constants.channelId = "1000120063";
        } else if ("130050".equals(Constants.partnerId)) {
            Constants.channelId = "1000120060";
        } else if ("130049".equals(Constants.partnerId)) {
            Constants.channelId = "1000120059";
        } else if ("130046".equals(Constants.partnerId)) {
            Constants.channelId = "1000120055";
        } else if ("130044".equals(Constants.partnerId)) {
            Constants.channelId = "1000120054";
        } else if ("130043".equals(Constants.partnerId)) {
            Constants.channelId = "1000120053";
        } else if ("130042".equals(Constants.partnerId)) {
            Constants.channelId = "1000120052";
        } else if ("130041".equals(Constants.partnerId)) {
            Constants.channelId = "1000120050";
        } else if ("130020".equals(Constants.partnerId)) {
            Constants.channelId = "1000120016";
        } else if ("130025".equals(Constants.partnerId)) {
            Constants.channelId = "1000120026";
        } else if ("130014".equals(Constants.partnerId)) {
            Constants.channelId = "1000120027";
        } else if ("130027".equals(Constants.partnerId)) {
            Constants.channelId = "1000120029";
        } else if ("130022".equals(Constants.partnerId)) {
            Constants.channelId = "1000120032";
        } else if ("130023".equals(Constants.partnerId)) {
            Constants.channelId = "1000120033";
        } else if ("130029".equals(Constants.partnerId)) {
            Constants.channelId = "1000120034";
        } else if ("130030".equals(Constants.partnerId)) {
            Constants.channelId = "1000120035";
        } else if ("130031".equals(Constants.partnerId)) {
            Constants.channelId = "1000120036";
        } else if ("130017".equals(Constants.partnerId)) {
            Constants.channelId = "1000120038";
        } else if ("130033".equals(Constants.partnerId)) {
            Constants.channelId = "1000120039";
        } else if ("130034".equals(Constants.partnerId)) {
            Constants.channelId = "1000120041";
        } else if ("130003".equals(Constants.partnerId)) {
            Constants.channelId = "1000120044";
        } else if ("130036".equals(Constants.partnerId)) {
            Constants.channelId = "1000120045";
        } else if ("130037".equals(Constants.partnerId)) {
            Constants.channelId = "1000120046";
        } else {
            Constants.channelId = Constants.partnerId;
        }

        Logger.debug("Constants", "CHANNELID = " + Constants.channelId);
    }
}
