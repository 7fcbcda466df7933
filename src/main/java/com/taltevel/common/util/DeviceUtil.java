/*
 * Device helpers built on values read once: the display density is taken at class load for dp
 * conversion, the static initializer matches Build.MODEL to set at most one model flag, and
 * isColorOs checks build.prop through BuildProperties on first use and caches the answer.
 */
package com.taltevel.common.util;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

public class DeviceUtil {
    /**
     * density is read from the system display metrics and used by dpToPx.
     */
    private static float density = Resources.getSystem().getDisplayMetrics().density;
    private static int screenCode = 0;
    private static float ratio = 0.0f;
    private static float scale;

    private static boolean isM9 = false;
    private static boolean isXt800 = false;
    private static boolean isS5360 = false;
    private static boolean isU2 = false;
    private static boolean isHtcHero = false;
    private static boolean isZteN880e = false;
    private static boolean isNexus6p = false;

    static {
        LogUtil.logInfoWithTag("DeviceUtil", Build.MODEL);
        // Trimmed and lowercased before matching; some models need an exact match, others only a
        // substring, and the else-if chain stops at the first hit.
        String deviceModel = Build.MODEL.trim().toLowerCase();
        if (deviceModel.equals("m9")) {
            isM9 = true;
        } else if (deviceModel.equals("htc hero")) {
            isHtcHero = true;
        } else if (deviceModel.contains("xt800")) {
            isXt800 = true;
        } else if (deviceModel.contains("s5360")) {
            isS5360 = true;
        } else if (deviceModel.equals("u2")) {
            isU2 = true;
        } else if (deviceModel.contains("zte n880e")) {
            isZteN880e = true;
        } else if (deviceModel.contains("nexus 6p")) {
            isNexus6p = true;
        }
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel: density 2.75 and 10 dp give 27.5 + 0.5,
        // truncated to 28.
        return (int) (density * dp + 0.5f);
    }

    public static float getScale() {
        return scale;
    }

    private static boolean isColorOsChecked;
    private static boolean isColorOsFlag;

    public static boolean isColorOs() {
        if (isColorOsChecked) {
            return isColorOsFlag;
        }
        // Marked checked before the lookup, so a failed read is not retried and leaves the answer
        // false.
        isColorOsChecked = true;
        try {
            BuildProperties properties = BuildProperties.getInstance();
            String id = properties.getProperty("ro.rom.different.version", null);
            if (!TextUtils.isEmpty(id)) {
                // Case-sensitive prefix test on the ROM version property; a missing or empty value
                // keeps the flag false.
                isColorOsFlag = id.startsWith("ColorOS");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isColorOsFlag;
    }
}
