package com.evrovan.passportsdk;

import android.content.Context;

/**
 * Stand-in for the passport SDK's WeChatLoginManager (the SDK is not served here); see {@link BaseLoginManager}.
 */
public class WeChatLoginManager {

    public static ILoginManager getInstance(Context context, String appId, String wapAppId, String clientId, String clientSecret) {
        return BaseLoginManager.getManager("wechat", context, appId, clientId, clientSecret);
    }
}
