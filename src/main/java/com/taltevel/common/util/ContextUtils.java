package com.taltevel.common.util;

import android.app.Activity;
import android.content.Context;

public class ContextUtils {

    /**
     * False for null and for an activity that is finishing or destroyed, where no dialog or toast
     * may be shown.
     */
    public static boolean isValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Any context that is not an activity, such as the application, counts as valid.
        return true;
    }
}
