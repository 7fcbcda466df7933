/*
 * Static wrappers around the MobclickAgent analytics calls; each one catches every Throwable and
 * prints it, so analytics errors never reach the caller.
 */
package com.evrovan.dictionary.datareport;

import android.content.Context;

import com.evrovan.dictionary.utils.ChannelHelper;
import com.umeng.analytics.MobclickAgent;

public class UmengAnalytics {

  public static void init(Context con) {
    try {
      // true for debug  调试
      MobclickAgent.setDebugMode(false);
      // unknown is passed as the default channel.
      String channelId = ChannelHelper.getChannelOrDefault(con, "unknown");
      // 统计时长
      MobclickAgent.openActivityDurationTrack(true);
      MobclickAgent.setCatchUncaughtExceptions(true);
      // Debug mode, duration tracking and crash catching are set before startWithConfigure starts
      // the agent with the app key and channel.
      MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(con,
              "YOUR_UMENG_APP_KEY", channelId);
      MobclickAgent.startWithConfigure(config);
    } catch (Throwable e) {
      e.printStackTrace();
    }

  }
  public static void onResume(Context con) {
    try {
    // A null context or view name skips the call, here and in the methods below.
    if(con != null)
      MobclickAgent.onResume(con);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
  public static void onPause(Context con) {
    try {
      if(con != null)
        MobclickAgent.onPause(con);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void onPageStart(String viewName) {
    try {
      if(viewName != null)
        MobclickAgent.onPageStart(viewName);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void onPageEnd(String viewName) {
    try {
      if(viewName != null)
        MobclickAgent.onPageEnd(viewName);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
