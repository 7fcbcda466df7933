package com.evrovan.passportsdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.evrovan.passportsdk.service.PassportService;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Stand-in for the passport SDK's CommonUtil (the SDK is not served here): request signing and
 * the manifest check.
 */
public class CommonUtil {

    public static String String2MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of the values in the map's order, followed by the secret.
     */
    public static String getParamsMD5(Map<String, String> params, String secret) {
        StringBuilder values = new StringBuilder();
        for (String value : params.values()) {
            values.append(value);
        }
        return String2MD5(values.append(secret).toString());
    }

    /**
     * True when the app's manifest declares {@link PassportService}.
     */
    public static boolean checkPassportServiceConfig(Context context) {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, PassportService.class), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
