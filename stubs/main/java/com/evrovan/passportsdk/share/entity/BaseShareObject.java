package com.evrovan.passportsdk.share.entity;

import com.evrovan.passportsdk.share.manager.IShareManager.ShareType;

/**
 * Stand-in for the passport SDK's BaseShareObject (the SDK is not served here).
 */
public class BaseShareObject {

    public ShareType shareType;
}
