/*
 * Finds the distribution channel name. It checks a static cache, then a preference saved for the
 * current version code, then a META-INF entry inside the installed APK, and saves an APK-found
 * value to preferences for later runs. When none is found the caller's default comes back, and the
 * next call repeats the lookups, since the cache then holds only an empty string.
 */
package com.evrovan.dictionary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelHelper {
    private static String channel;

    public static String getChannel(Context context) {
        return getChannelOrDefault(context, "unknown");
    }

    public static String getChannelOrDefault(Context context, String defaultChannel) {
        String value = defaultChannel;
        if (!TextUtils.isEmpty(channel)) {
            value = channel;
        } else {
            channel = readSavedChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                value = channel;
            } else {
                String fileName = "dict";
                channel = readChannelFromApk(context, fileName);
                if (!TextUtils.isEmpty(channel)) {
                    value = channel;
                    // Only APK-found channels are persisted; the default never is.
                    saveChannel(context, channel);
                }
            }
        }
        return value;
    }

    private static String readChannelFromApk(Context context, String fileName) {
        String channel = "";

        String sourceDir = context.getApplicationInfo().sourceDir;
        String key = "META-INF/" + fileName;
        ZipFile apk = null;

        try {
            apk = new ZipFile(sourceDir);
            Enumeration<?> entries = apk.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();
                // Takes the first entry whose name starts with META-INF/dict; later matches are
                // ignored.
                if (name.startsWith(key)) {
                    channel = name;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (apk != null) {
                    apk.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String[] strings = channel.split("_");
        if (strings != null && strings.length >= 2) {
            // Drops everything up to the first underscore: META-INF/dict_store_a becomes store_a,
            // while a name with no underscore, or no match at all, gives an empty string.
            channel = channel.substring(strings[0].length() + 1);
            return channel;
        } else {
            return "";
        }
    }


    private static void saveChannel(Context context, String channel) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("dict", channel);
        // The version code is stored with the channel so readSavedChannel can discard it after an
        // app update; commit writes synchronously.
        editor.putInt("channel_version", getVersionCode(context));
        editor.commit();
    }

    private static String readSavedChannel(Context context) {
        String channel = "";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        if (versionCode == -1) {
            return channel;
        }

        int saveVersionCode = preferences.getInt("channel_version", -1);
        if (saveVersionCode == -1) {
            return channel;
        }

        // A value saved under another version code is ignored, forcing a fresh read from the APK.
        if (versionCode == saveVersionCode) {
            channel = preferences.getString("dict", "");
        }

        return channel;
    }

    private static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        int code = -1;

        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            // Returns -1 when the package lookup fails, which makes readSavedChannel report
            // nothing saved.
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;
    }

}
