/*
 * Static logging helpers that write to the Android log under one fixed tag, with the filter string
 * prefixed to each message. Output happens only after debug is switched on, and null or empty
 * messages are dropped. Both settings live in static fields, so every caller shares them.
 */
package com.evrovan.speech.longasr.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
  private static boolean debug = false;
  private static String filter = "-->";

  public LogUtil() {
  }

  public static void log(String tips) {
    if (!TextUtils.isEmpty(tips)) {
      if (debug) {
        Log.d("Sogou Speech", filter + tips);
      }

    }
  }

  public static void loge(String tips) {
    if (!TextUtils.isEmpty(tips)) {
      if (debug) {
        Log.e("Sogou Speech", filter + tips);
      }

    }
  }

  public static void logw(String tips) {
    if (!TextUtils.isEmpty(tips)) {
      if (debug) {
        Log.w("Sogou Speech", filter + tips);
      }

    }
  }

  public static boolean isDebug() {
    return debug;
  }

  public static String getFileter() {
    return filter;
  }

  public static void setDebug(boolean debug) {
    LogUtil.debug = debug;
  }

  public static void setFileter(String filter) {
    LogUtil.filter = filter;
  }
}
