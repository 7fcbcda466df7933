package com.evrovan.passportsdk;

import android.content.Context;

/**
 * Stand-in for the passport SDK's FacebookLoginManager (the SDK is not served here); see {@link BaseLoginManager}.
 */
public class FacebookLoginManager {

    public static ILoginManager getInstance(Context context, String clientId, String clientSecret, String appId) {
        return BaseLoginManager.getManager("facebook", context, appId, clientId, clientSecret);
    }
}
