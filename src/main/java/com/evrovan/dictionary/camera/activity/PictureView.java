package com.evrovan.dictionary.camera.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * View side of the picture-result screen, which the result presenter calls.
 */
public interface PictureView {
    /**
     * 显示加载框
     */
    void showLoading();

    /**
     * 显示结果
     */
    void showResult();

    /**
     * 显示错误
     *
     * @param resId 错误提示
     */
    void showErr(int resId);

    /**
     * 设置图片
     */
    void setImageBitmap(final Bitmap bitmap);

    /**
     * 获取图片高度
     *
     * @return 图片高度
     */
    int getImageHeight();

    /**
     * 是否已经销毁
     *
     * @return true 已经销毁
     */
    boolean isFinishOrDestroy();

    /**
     * 显示翻译后的照片
     *
     * @param show true 翻译后的
     * @param uri  图片的uri
     */
    void showTranslatedView(boolean show, final Uri uri, final Bitmap bitmap);

    /**
     * 获得ContentResolver
     */
    ContentResolver getContentResolver();

    /**
     * Returns the run-time context of this view. For Activity-based MVP, use the
     * {@link android.app.Activity} ;
     * For Fragments, use {@link android.app.Fragment#getActivity()}.
     *
     * @return The view's run-time environment context.
     */
    Context getContext();

}
