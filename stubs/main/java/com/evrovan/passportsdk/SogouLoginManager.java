package com.evrovan.passportsdk;

import android.content.Context;

/**
 * Stand-in for the passport SDK's SogouLoginManager (the SDK is not served here); see {@link BaseLoginManager}.
 */
public class SogouLoginManager {

    public static ILoginManager getInstance(Context context, String clientId, String clientSecret) {
        return BaseLoginManager.getManager("sogou", context, null, clientId, clientSecret);
    }
}
