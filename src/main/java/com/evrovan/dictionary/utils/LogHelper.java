/*
 * Logging entry points with empty bodies: every call is accepted and nothing is recorded.
 */
package com.evrovan.dictionary.utils;

public class LogHelper {
    public static void logEvent(String event, String param1, String param2, String param3) {

    }

    public static void logError(String tag, String msg) {

    }

    public static void logInfo(String tag, String msg) {

    }
}
