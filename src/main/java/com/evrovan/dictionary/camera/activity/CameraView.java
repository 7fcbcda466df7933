package com.evrovan.dictionary.camera.activity;

import android.graphics.Bitmap;

/**
 * Callback surface the camera controller uses to drive the capture screen.
 */
public interface CameraView {

    /**
     * 获取屏幕方向
     *
     * @return Surface.ROTATION_0,Surface.ROTATION_90...
     */
    int getRotation();

    /**
     * 启动照相结果Activity
     */
    void startPictureActivity(String filePath);

    /**
     * 生成照相模糊与生成动画
     * @param alphaBitmap 文件模糊后的相
     */
    void makeBlurView(Bitmap alphaBitmap);

    /**
     * 是否显示闪光灯
     *
     * @param show true 显示闪光灯
     */
    void showLight(boolean show);

    /**
     * 相机或者照相出错
     * @param errorCode 错误码
     */
    void error(int errorCode);

    /**
     * 获取预览区域的可见高度
     */
    int getPreviewVisibleHeight();
}
