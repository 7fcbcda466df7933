/*
 * Logging hooks whose methods take a message and do nothing with it.
 */
package com.taltevel.common.imagecache;

public class DebugLog {
    public static void logDebug(String msg) {
    }
    public static void logError(String msg) {
    }
}
