/*
 * Image share dialog that adds a save-picture entry to the camera_dialog_share layout. Share taps
 * still go through the inherited handler, and the save tap reaches only a listener that also
 * implements CameraShareListener.
 */
package com.evrovan.dictionary.share;

import android.graphics.Bitmap;
import android.view.View;

import com.evrovan.dictionary.R;

public class CameraShareShower extends UrlShareShower {
    public CameraShareShower(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    protected void initDialogView(View view) {
        super.initDialogView(view);
        view.findViewById(R.id.ll_share_save_picture).setOnClickListener(this);
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.camera_dialog_share;
    }

    @Override
    public void onClick(View view) {
        // The inherited handler runs first and ignores ids it does not match, so the save id falls
        // through to the check below.
        super.onClick(view);
        if (view.getId() == R.id.ll_share_save_picture) {
            if (mShareListener != null && mShareListener instanceof CameraShareListener) {
                ((CameraShareListener) mShareListener).onSavePicture();
            }
        }
    }

    public interface CameraShareListener extends ShareListener {
        void onSavePicture();
    }
}
