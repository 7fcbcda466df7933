/*
 * Builds directory paths under a fixed folder on external storage and creates the directories when
 * missing. Each path keeps a trailing slash so callers can append file names.
 */
package com.evrovan.dictionary.utils;

import android.os.Environment;

import com.taltevel.common.util.FileUtils;
import com.taltevel.common.util.LogUtil;

import java.io.File;

public class StorageDirs {

    public static String getRootDir() {
        if (!FileUtils.isExternalStorageMounted()) {
            // Only logs, so the path is still built and creation is still tried when storage is
            // not mounted.
            LogUtil.logInfo("SD Card is unaviliable");
        }
        String SDRootDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String rootDir = SDRootDir + "/SogouSearch/";
        File rootDirFile = new File(rootDir);
        if (!rootDirFile.exists()) {
            rootDirFile.mkdirs();
        }
        return rootDir;
    }

    public static String getDir(String relativePath) {
        String rootDir = getRootDir();
        // The relative path is appended as given, and the image and crash-log callers pass one
        // ending in a slash.
        String dir = rootDir + relativePath;
        File dirDir = new File(dir);
        if (!dirDir.exists()) {
            dirDir.mkdirs();
        }

        return dir;
    }

    public static String getImgCacheDir() {

        return getDir("imgCache/");
    }

    public static String getCrashLogDir() {

        return getDir("crashlog/");
    }
}
