package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's InitListener (the SDK is not served here).
 */
public interface InitListener {

    void onInit(int code);
}
