package com.evrovan.dictionary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.evrovan.dictionary.MainApplication;

import java.io.File;

public class ApkUtils {

    /**
     * Where the update of the given version code is downloaded to.
     */
    public static String getApkPath(int versionCode) {
        // One file per version code, e.g. "dict_42.apk"; downloading the same version again writes
        // to the same path.
        return FileUtils.getDirPath(MainApplication.getInstance(), "update") + File.separator
                + "dict_" + versionCode + ".apk";
    }

    /**
     * Opens the system installer for the file, handed over through the app's FileProvider.
     */
    public static void installApk(Context context, File apk) {
        // The authority must match a provider declared as package name plus ".fileprovider". A
        // file outside its configured paths makes IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer; the read grant lets it open
        // the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
