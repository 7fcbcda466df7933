/*
 * Shares an image instead of a web page: the constructor saves the bitmap to a path from
 * ImageSaver, QQ gets that path, and WeChat gets the bitmap itself with a 100 by 100 scaled
 * thumbnail. The dialog uses the camera_dialog_share layout.
 */
package com.evrovan.dictionary.share;

import android.graphics.Bitmap;

import com.brirotix.ShareHelper;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.camera.source.ImageSaver;
import com.evrovan.dictionary.utils.BitmapUtils;
import com.evrovan.passportsdk.share.entity.BaseShareObject;

public class UrlShareShower extends ShareShower {
    private final Bitmap bitmap;
    private final String imagePath;

    /**
     * Saving happens at construction, before any dialog is shown, so imagePath is set before any
     * share reads it.
     */
    public UrlShareShower(Bitmap bitmap) {
        this.bitmap = bitmap;
        ImageSaver saver = new ImageSaver();
        imagePath = saver.createImagePath();
        saver.saveBitmap(bitmap, imagePath);
    }


    @Override
    protected BaseShareObject createShareObject(String title, String shareContent, int shareObjectType) {
        BaseShareObject shareObject = null;
        switch (shareObjectType) {
            case 1:
                shareObject = ShareHelper.createWeChatImageShareObject(false, getDrawable(3), getDrawableBytes(3));
                break;
            case 2:
                shareObject = ShareHelper.createQQImageShareObject(mActivity, getDrawableUrl(2));
                break;
            case 3:
                shareObject = ShareHelper.createWeChatImageShareObject(true, getDrawable(3), getDrawableBytes(3));
                break;
        }
        return shareObject;
    }

    @Override
    public byte[] getDrawableBytes(int type) {
        // Ignores type; a null bitmap gives null thumbnail bytes.
        return bitmap == null ? null : BitmapUtils.scaleBitmap(bitmap, 100, 100);
    }

    @Override
    public String getDrawableUrl(int type) {
        return imagePath;
    }

    public Bitmap getDrawable(int type) {
        return bitmap;
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.camera_dialog_share;
    }
}
