/*
 * Same image share as UrlShareShower, changing only the dialog layout to video_dialog_share.
 */
package com.evrovan.dictionary.share;

import android.graphics.Bitmap;

import com.evrovan.dictionary.R;

public class VideoShareShower extends UrlShareShower {
    public VideoShareShower(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.video_dialog_share;
    }
}
