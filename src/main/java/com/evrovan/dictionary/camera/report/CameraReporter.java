/*
 * Sends camera page events to the shared ReportManager as records built from fixed code pairs,
 * then logs a short note under the class name after each send.
 */
package com.evrovan.dictionary.camera.report;

import com.evrovan.dictionary.datareport.BaseDataReporter;
import com.evrovan.dictionary.datareport.ReportManager;
import com.evrovan.dictionary.utils.LogHelper;

public class CameraReporter extends BaseDataReporter {
    private static final String TAG = CameraReporter.class.getSimpleName();
    /**
     * Set once in the constructor, so every method reports through the same singleton instance.
     */
    private ReportManager manager;

    public CameraReporter() {
        manager = ReportManager.getInstance();
    }

    /**
     * 拍照页PV
     */
    public void reportCameraPv() {
        manager.report(buildRecord("3", "20"));
        LogHelper.logInfo(TAG, "拍照Pv");
    }

    /**
     * 拍照时长
     */
    public void reportCameraDuration(String time) {
        // The caller's time string is passed unchanged as the extra value of the headed record.
        manager.report(buildHeadedRecord("3", "21", time));
        LogHelper.logInfo(TAG, "拍照时长");
    }

    /**
     * 在 拍照 页点击灯光
     */
    public void reportLightClick() {
        manager.report(buildRecord("3", "29"));
        LogHelper.logInfo(TAG, "灯光");
    }

    /**
     * 相册点击
     */
    public void reportAlbumClick() {
        manager.report(buildRecord("3", "40"));
        LogHelper.logInfo(TAG, "相册点击");
    }
}
