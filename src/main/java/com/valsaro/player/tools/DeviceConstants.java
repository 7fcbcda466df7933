package com.valsaro.player.tools;

import com.valsaro.player.config.UserPrefs;

import java.util.UUID;

/**
 * Device identity sent with play and advert requests: a random id made once and kept in the
 * SDK's preferences.
 */
public class DeviceConstants {

    private static DeviceConstants instance;

    private DeviceConstants() {
    }

    public static synchronized DeviceConstants getInstance() {
        if (instance == null) {
            instance = new DeviceConstants();
        }
        return instance;
    }

    public String getDeviceId() {
        String uid = UserPrefs.getInstance().getUid();
        // An empty uid means none is stored yet; a new random UUID is saved and returned from then
        // on.
        if (uid.length() == 0) {
            uid = UUID.randomUUID().toString();
            UserPrefs.getInstance().setUid(uid);
        }
        return uid;
    }
}
