package com.evrovan.passportsdk;

import android.content.Context;

/**
 * Stand-in for the passport SDK's BaiduLoginManager (the SDK is not served here); see {@link BaseLoginManager}.
 */
public class BaiduLoginManager {

    public static ILoginManager getInstance(Context context, String appId, String clientId, String clientSecret) {
        return BaseLoginManager.getManager("baidu", context, appId, clientId, clientSecret);
    }
}
