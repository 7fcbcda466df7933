/*
 * A Dialog that, once attached, turns its window into a centred, full-screen, transparent window
 * with the share_dialog animation. It then hides the platform title view and title divider, if
 * present, so only the content layout shows. Both steps run on every attach, and neither depends
 * on the other.
 */
package com.evrovan.dictionary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrovan.dictionary.R;

public class ShareDialog extends Dialog {
    private static final int DP_HEIGHT = 140;

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    public ShareDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected ShareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Both are -1, i.e. MATCH_PARENT, so the window fills the screen in width and height,
        // whereas OffLineDialog wraps its height.
        lp.width = -1;
        lp.height = -1;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
        fixTitleProblem();
    }

    private void fixTitleProblem() {
        // The ids are looked up by name in the platform namespace; views that this dialog does not
        // contain come back null from findViewById, and the null checks below skip them.
        int dividerID = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        int titleId = getContext().getResources().getIdentifier("android:id/title", null, null);

        View titleDivider = findViewById(dividerID);
        View titleView = findViewById(titleId);
        if (titleDivider != null) {
            titleDivider.setVisibility(View.GONE);
        }
        if(titleView != null){
            titleView.setVisibility(View.GONE);
        }
    }
}
