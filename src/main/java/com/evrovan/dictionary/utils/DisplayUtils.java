/*
 * Static helpers with no shared state: dp and sp to pixels through the context's display metrics,
 * the screen size from the system resources, version and model values, hiding the keyboard, and
 * checking for or launching other apps. Several methods are plain aliases that return another
 * method's result, so a change in a base method reaches its aliases too.
 */
package com.evrovan.dictionary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evrovan.dictionary.MainApplication;

/**
 * Unit conversion, screen, version and installed-app queries. Methods without a Context use the
 * application.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the display density and the cast drops the fraction: 10 dp
        // at density 2.75 gives 27.5, which is returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // Uses the scaled density, so the result also follows the user's font-size setting.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    /**
     * Width and height of the screen in pixels.
     */
    public static int[] getScreenSize() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Index 0 is the width and index 1 the height.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int[] getWindowDimension() {
        return getScreenSize();
    }

    public static String getVersionName() {
        return MainApplication.VERSION_NAME;
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static int getVersionCode() {
        return MainApplication.VERSION_CODE;
    }

    public static int getAppVersionCode() {
        return getVersionCode();
    }

    public static String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Flags 0 asks for nothing extra; only whether the lookup throws matters.
            MainApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQqInstalled() {
        return isAppInstalled("com.tencent.mobileqq");
    }

    public static boolean isWechatInstalled() {
        return isAppInstalled("com.tencent.mm");
    }

    /**
     * Opens the address in the browser.
     */
    public static void openUrl(Context context, String url) {
        // When no app can view the address, startActivity throws ActivityNotFoundException, and it
        // reaches the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
