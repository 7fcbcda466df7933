/*
 * Multiplies a pixel value by the device's display density; if reading the density throws, the
 * value comes back unchanged.
 */
package com.sohu.commonadsdk.webview.dimen;

import android.content.Context;

public class DimenScaler {
    public DimenScaler() {

    }

    public static int scaleToDensity(int value, Context context) {
        int iDensity;
        try {
            // Density is first cut down to a whole number of 1/500 steps: density 1.3333 gives
            // 666, so 300 becomes (int)(300*666/500.0) = 399.
            iDensity = (int) (context.getResources().getDisplayMetrics().density * 500.0F);

            value = (int)(value * (double) iDensity / 500.0);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return value;
    }
}
