package com.xiaomi.account.openauth;

/**
 * Stand-in for the Xiaomi account OAuth SDK's XiaomiOAuthResults (not served here): an auth code
 * or an error.
 */
public class XiaomiOAuthResults {

    private final int errorCode;
    private final String errorMessage;

    XiaomiOAuthResults(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    public String getCode() {
        return null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
