/*
 * Hides the soft keyboard through the input method service, using the window token of a view: the
 * activity's focused view at once, or a given view after a delay posted on that view.
 */
package com.taltevel.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ActivityUtil {

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no token to use, so nothing is hidden.
        if (focus != null) {
            hideSoftInput(activity, focus);
        }
    }

    /**
     * Hides the keyboard of the view after the delay; nothing when there is no view.
     */
    public static void hideSoftInputDelayed(final Context context, final View view, long delay) {
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftInput(context, view);
            }
        }, delay);
    }

    private static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hides the keyboard even if it was shown explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
