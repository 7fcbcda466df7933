/*
 * A lazily created singleton over the private preference file "valsaro_player", with put and get
 * overloads for strings, ints and longs. Each put goes through apply, so the next get sees the
 * value at once while the disk write runs in the background.
 */
package com.valsaro.player.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.player.config.AppContext;

/**
 * The SDK's own preference file.
 */
public class SharedPrefs {

    private static SharedPrefs instance;

    private final SharedPreferences prefs;

    private SharedPrefs() {
        // AppContext must already hold a context when getInstance is first called.
        prefs = AppContext.getContext().getSharedPreferences("valsaro_player", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefs getInstance() {
        if (instance == null) {
            instance = new SharedPrefs();
        }
        return instance;
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }
}
