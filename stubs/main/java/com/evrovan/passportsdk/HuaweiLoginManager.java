package com.evrovan.passportsdk;

import android.content.Context;

import com.evrovan.passportsdk.entity.BaseExtraEntity;

/**
 * Stand-in for the passport SDK's HuaweiLoginManager (the SDK is not served here); see {@link BaseLoginManager}.
 */
public class HuaweiLoginManager {

    public static ILoginManager getInstance(Context context, String appId, String clientId, String clientSecret, BaseExtraEntity extra) {
        return BaseLoginManager.getManager("huawei", context, appId, clientId, clientSecret);
    }
}
