package com.evrovan.passportsdk.entity;

/**
 * Stand-in for the passport SDK's extra login data of a provider (the SDK is not served here);
 * only the Huawei login, which the app never uses, reads it.
 */
public class BaseExtraEntity {

    public String getUid() {
        return null;
    }

    public String getAccessToken() {
        return null;
    }

    public String getMobileAppId() {
        return null;
    }
}
