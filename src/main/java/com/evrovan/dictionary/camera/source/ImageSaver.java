/*
 * Builds timestamp-named JPEG paths in the pictures directory and writes bitmaps to a given path
 * at quality 100.
 */
package com.evrovan.dictionary.camera.source;

import android.graphics.Bitmap;
import android.os.Environment;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.utils.BitmapUtils;
import com.evrovan.dictionary.utils.FileUtils;

import java.io.File;

public class ImageSaver {

    public void saveBitmap(Bitmap bitmap, String bitmapPath) {
        BitmapUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, bitmapPath, 100);
    }

    public String createImagePath() {
        // The file name is the current time in milliseconds, so two calls in the same millisecond
        // return the same path.
        return FileUtils.getDirPath(MainApplication.getInstance(), Environment.DIRECTORY_PICTURES)
                + File.separator + System.currentTimeMillis() + ".jpg";
    }
}
