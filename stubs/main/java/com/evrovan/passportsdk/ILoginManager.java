package com.evrovan.passportsdk;

import android.app.Activity;

/**
 * Stand-in for the passport SDK's login manager interface (the SDK is not served here).
 */
public interface ILoginManager {

    void login(Activity activity, String token, IResponseUIListener listener, boolean getThirdUser);

    void logout();
}
