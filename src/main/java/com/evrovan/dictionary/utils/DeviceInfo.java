package com.evrovan.dictionary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evrovan.dictionary.MainApplication;

public class DeviceInfo {

    /**
     * The Android id of this device and user; "" when it can't be read.
     */
    public static String getDeviceId() {
        // Never null, so callers can put it straight into requests.
        String id = Settings.Secure.getString(MainApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The phone's IMEI; "" when the permission is missing or the system no longer gives it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) MainApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone permission getDeviceId throws SecurityException, a
            // RuntimeException caught below.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
