package com.evrovan.passportsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the passport SDK's MobileUtil (the SDK is not served here): an id for this
 * installation, made once and kept.
 */
public class MobileUtil {

    public static synchronized String getInstanceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("passport_device", Context.MODE_PRIVATE);
        String id = prefs.getString("instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("instance_id", id).apply();
        }
        return id;
    }
}
