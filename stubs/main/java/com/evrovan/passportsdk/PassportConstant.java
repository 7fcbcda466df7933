package com.evrovan.passportsdk;

/**
 * Stand-in for the passport SDK's error codes (the SDK is not served here).
 */
public class PassportConstant {

    public static final int ERR_CODE_NOT_INSTALL = -10;
    public static final int ERR_CODE_LOGIN_SENT_FAILED = -11;
    public static final int ERR_CODE_WEIXIN_NOT_SUPPORT_SSO = -12;
    public static final int ERR_CODE_LOGIN_CANCEL = -14;
    public static final int ERR_CODE_RESULT_FORMAT = -15;
    public static final int ERR_CODE_USERINFO_NO_CONTENT = -16;
}
