package com.evrovan.passportsdk.share.entity;

/**
 * Stand-in for the passport SDK's share AppidObject (the SDK is not served here): the app's id
 * at QQ or WeChat.
 */
public class AppidObject {

    public String appid;
}
