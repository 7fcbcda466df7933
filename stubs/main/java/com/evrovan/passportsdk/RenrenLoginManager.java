package com.evrovan.passportsdk;

import android.content.Context;

/**
 * Stand-in for the passport SDK's RenrenLoginManager (the SDK is not served here); see {@link BaseLoginManager}.
 */
public class RenrenLoginManager {

    public static ILoginManager getInstance(Context context, String appId, String clientId, String clientSecret) {
        return BaseLoginManager.getManager("renren", context, appId, clientId, clientSecret);
    }
}
