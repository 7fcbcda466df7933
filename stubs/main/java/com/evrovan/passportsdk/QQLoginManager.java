package com.evrovan.passportsdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the passport SDK's QQLoginManager (the SDK is not served here); see {@link BaseLoginManager}.
 */
public class QQLoginManager {

    public static ILoginManager getInstance(Context context, String appId, String clientId, String clientSecret) {
        return BaseLoginManager.getManager("qq", context, appId, clientId, clientSecret);
    }

    /**
     * The stand-in signs in without the QQ app, so no result comes back from it.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {
    }
}
