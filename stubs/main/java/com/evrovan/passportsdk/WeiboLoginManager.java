package com.evrovan.passportsdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the passport SDK's WeiboLoginManager (the SDK is not served here); see {@link BaseLoginManager}.
 */
public class WeiboLoginManager {

    public static ILoginManager getInstance(Context context, String appId, String redirectUrl, String clientId, String clientSecret) {
        return BaseLoginManager.getManager("weibo", context, appId, clientId, clientSecret);
    }

    /**
     * The stand-in signs in without the Weibo app, so no result comes back from it.
     */
    public static void onActivityResultData(int resultCode, Intent data, IResponseUIListener listener) {
    }
}
