package com.evrovan.dictionary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders: on external storage when it is mounted, else in the app's private files.
 */
public class FileUtils {

    /**
     * The app's files folder of the given type (a name such as Environment.DIRECTORY_PICTURES, or
     * null for the top folder); created when missing.
     */
    public static String getDirPath(Context context, String type) {
        // getExternalFilesDir can still return null when the storage is not usable; the next step
        // covers that.
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(type);
        }
        if (dir == null) {
            // Without external storage the type becomes a subfolder of the private files folder,
            // e.g. files/Pictures.
            dir = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Same folder as getDirPath; logs get no folder of their own.
     */
    public static String getLogDirPath(Context context, String type) {
        return getDirPath(context, type);
    }

    /**
     * A null type gives the top files folder, external when mounted.
     */
    public static String getStorageDir(Context context) {
        return getDirPath(context, null);
    }

    /**
     * A new jpeg path named by the time: in the shared pictures folder when external, so the
     * gallery shows it, else in the app's pictures folder; null when the folder can't be made.
     */
    public static String getImagePath(Context context, boolean external) {
        File dir = external
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : new File(getDirPath(context, Environment.DIRECTORY_PICTURES));
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name is the current time in milliseconds, e.g. "1234.jpg" for time 1234.
        return dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
    }
}
