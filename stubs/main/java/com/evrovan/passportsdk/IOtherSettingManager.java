package com.evrovan.passportsdk;

import android.app.Activity;

/**
 * Stand-in for the passport SDK's extra login-manager settings (the SDK is not served here); only
 * MILoginManager implements it.
 */
public interface IOtherSettingManager {

    boolean isSupportSSOLogin(Activity activity);

    boolean isInstalled(Activity activity);

    void destroy();

    String getThirdPartOpenId();

    void getUserInfo(IResponseUIListener listener);
}
