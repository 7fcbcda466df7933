/*
 * Image share dialog for full-screen video that swaps the inherited BottomDialog for a ShareDialog
 * and uses the full_screen_video_dialog_share layout. After the inherited setup wires the share
 * entries, a click listener on the root view closes the dialog, while the entries keep their own
 * listeners.
 */
package com.evrovan.dictionary.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.widgets.ShareDialog;

public class FullScreenVideoShareShower extends UrlShareShower {
    public FullScreenVideoShareShower(Bitmap bitmap) {
        super(bitmap);
    }

    @NonNull
    @Override
    protected Dialog initDialog(Activity activity) {
        return new ShareDialog(activity);
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.full_screen_video_dialog_share;
    }

    @Override
    protected void initDialogView(View view) {
        super.initDialogView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();    // 点击对话框空白处时关闭
            }
        });
    }
}
