package com.xiaomi.account.openauth;

import android.app.Activity;

/**
 * Stand-in for the Xiaomi account OAuth SDK's XiaomiOAuthorize (not served here). No Xiaomi
 * account service is on this host, so every request for an auth code ends with an error result.
 */
public class XiaomiOAuthorize {

    public XiaomiOAuthorize setAppId(long appId) {
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        return this;
    }

    public XiaomiOAuthorize setKeepCookies(boolean keepCookies) {
        return this;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetOAuthCode(Activity activity) {
        return new XiaomiOAuthFuture<>(new XiaomiOAuthResults(-1, "no Xiaomi account service on this device"));
    }
}
