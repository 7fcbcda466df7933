/*
 * Routes four public event methods into one private log method, which prints the kind word, the
 * code and three values only while Constants.reportEnabled is set. init only logs the partner id,
 * and only on its first call. For example, report(7, "a", null, "c") logs "report 7: a,null,c",
 * because string concatenation turns null into the word null.
 */
package com.valsaro.player.statistic;

import com.valsaro.player.config.Constants;
import com.valsaro.player.tools.Logger;

/**
 * The SDK's usage events (code plus up to three values); they are written to the device log
 * under the tag "StatisticHelper" when reporting is enabled.
 */
public class StatisticHelper {

    private static final String TAG = "StatisticHelper";

    private static boolean inited = false;

    public static void init() {
        if (!inited) {
            inited = true;
            Logger.debug(TAG, "init, partner=" + Constants.partnerId);
        }
    }

    public static void report(int code, String v1, String v2, String v3) {
        log("report", code, v1, v2, v3);
    }

    public static void logEvent(int code, String v1, String v2, String v3) {
        log("event", code, v1, v2, v3);
    }

    public static void sendEvent(int code, String v1, String v2, String v3) {
        log("send", code, v1, v2, v3);
    }

    public static void sendLog(int code, String v1, String v2, String v3) {
        log("log", code, v1, v2, v3);
    }

    private static void log(String kind, int code, String v1, String v2, String v3) {
        // The flag is read on every call rather than captured by init, so events are gated by its
        // current value.
        if (Constants.reportEnabled) {
            Logger.info(TAG, kind + " " + code + ": " + v1 + "," + v2 + "," + v3);
        }
    }
}
