package com.evrovan.passportsdk;

import android.content.Context;

/**
 * Stand-in for the passport SDK's SogouWebLoginManager (the SDK is not served here); see {@link BaseLoginManager}.
 */
public class SogouWebLoginManager {

    public static ILoginManager getInstance(Context context, String clientId, String clientSecret) {
        return BaseLoginManager.getManager("sogouweb", context, null, clientId, clientSecret);
    }
}
