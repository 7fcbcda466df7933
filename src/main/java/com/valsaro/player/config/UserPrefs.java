/*
 * Typed wrapper over the SharedPrefs singleton: each accessor reads or writes one fixed key, and
 * each getter supplies its own default when the key is absent. The defaults differ: four time
 * getters return -1, three others return 0, the pool size defaults to 2, the counts and versions
 * to 0, and uid to an empty string. Callers must therefore test against the default of the
 * specific getter they use.
 */
package com.valsaro.player.config;

import com.valsaro.player.tools.SharedPrefs;

/**
 * 用户配置
 */

public class UserPrefs {

    /**
     * Captured once at construction; every accessor goes through this instance.
     */
    private SharedPrefs prefs;

    private static UserPrefs instance;

    private UserPrefs() {
        this.prefs = SharedPrefs.getInstance();
    }

    /**
     * Synchronized lazy creation, so all callers share one wrapper.
     */
    public synchronized static UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    public void setUid(String uid) {
        prefs.put("uid", uid);
    }

    public void setPlayServerOadCount(int count) {
        prefs.put("play_serverOAD_count_oneday", count);
    }

    /**
     * Written under the key that getUserLimitLastAccessTime reads, where a -1 default means no
     * time has been stored.
     */
    public void setUserLimitLastAccessTime(long time) {
        prefs.put("userlimit_lastaccess_time", time);
    }

    public long getUserLimitLastAccessTime() {
        return prefs.get("userlimit_lastaccess_time", -1L);
    }

    public void setDownloadPoolSize(int size) {
        prefs.put("download_pool_size", size);
    }

    public void setScLastAccessTime(long time) {
        prefs.put("sc_lastaccess_time", time);
    }

    /**
     * No setter in this class writes checkapp_lastaccess_time; until something does, this returns
     * -1.
     */
    public long getCheckAppLastAccessTime() {
        return prefs.get("checkapp_lastaccess_time", -1L);
    }

    public void setDownloadSohuTotalVv(int vv) {
        prefs.put("DOWNLOAD_SOHU_TOTAL_VV", vv);
    }

    public void setLastPlayServerOadTime(long time) {
        prefs.put("last_play_serverOAD_time_long", time);
    }

    public long getScLastAccessTime() {
        return prefs.get("sc_lastaccess_time", -1L);
    }

    public void setDownloadSohuRandomNumber(int number) {
        prefs.put("DOWNLOAD_SOHU_RANDOM_NUMBER", number);
    }

    public void setLastCheckInstallApkTime(long time) {
        prefs.put("last_check_timestamp_install_apk", time);
    }

    /**
     * Returns an empty string when no uid is stored.
     */
    public String getUid() {
        return prefs.get("uid", "");
    }

    public void setInstallDialogCount(int count) {
        prefs.put("INSTALL_DIALOG_COUNT", count);
    }

    public void setLastSendAppendUserTime(long time) {
        prefs.put("last_send_appenduser_time", time);
    }

    public long getLastPlayServerOadTime() {
        return prefs.get("last_play_serverOAD_time_long", -1L);
    }

    public void setSdkVersion(int version) {
        prefs.put("sdk_version", version);
    }

    public void setInstallDialogTimestamp(long timestamp) {
        prefs.put("INSTALL_DIALOG_TIMESTAMP", timestamp);
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public int getPlayServerOadCount() {
        return prefs.get("play_serverOAD_count_oneday", 0);
    }

    public void setSoVersion(int version) {
        prefs.put("so_version", version);
    }

    /**
     * Returns 2 when no size has been saved.
     */
    public int getDownloadPoolSize() {
        return prefs.get("download_pool_size", 2);
    }

    /**
     * Unlike the -1 time values, this one defaults to 0, so a check against -1 would never detect
     * it as unset.
     */
    public long getLastCheckInstallApkTime() {
        return prefs.get("last_check_timestamp_install_apk", 0L);
    }

    public long getLastSendAppendUserTime() {
        return prefs.get("last_send_appenduser_time", 0L);
    }

    public int getDownloadSohuTotalVv() {
        return prefs.get("DOWNLOAD_SOHU_TOTAL_VV", 0);
    }

    public int getDownloadSohuRandomNumber() {
        return prefs.get("DOWNLOAD_SOHU_RANDOM_NUMBER", 0);
    }

    public long getInstallDialogTimestamp() {
        return prefs.get("INSTALL_DIALOG_TIMESTAMP", 0L);
    }

    public int getInstallDialogCount() {
        return prefs.get("INSTALL_DIALOG_COUNT", 0);
    }

    public int getSdkVersion() {
        return prefs.get("sdk_version", 0);
    }

    public int getSoVersion() {
        return prefs.get("so_version", 0);
    }
}
