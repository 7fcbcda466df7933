/*
 * A Dialog that, once its window is attached, applies the share_dialog window animation, centres
 * the window, makes it full width with wrap-content height, and gives it a transparent background
 * so only the content layout shows.
 */
package com.evrovan.dictionary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.evrovan.dictionary.R;

public class OffLineDialog extends Dialog {
    public OffLineDialog(@NonNull Context context) {
        super(context);
    }

    public OffLineDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OffLineDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT; setAttributes below applies
        // them to the window.
        lp.width = -1;
        lp.height = -2;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
    }
}
