package com.evrovan.passportsdk;

import android.content.Context;

/**
 * Stand-in for the passport SDK's QQWapLoginManager (the SDK is not served here); see {@link BaseLoginManager}.
 */
public class QQWapLoginManager {

    public static ILoginManager getInstance(Context context, String appId, String clientId, String clientSecret) {
        return BaseLoginManager.getManager("qqwap", context, appId, clientId, clientSecret);
    }
}
