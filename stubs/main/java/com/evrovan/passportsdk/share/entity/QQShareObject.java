package com.evrovan.passportsdk.share.entity;

import android.app.Activity;

/**
 * Stand-in for the passport SDK's QQShareObject (the SDK is not served here).
 */
public class QQShareObject extends BaseShareObject {

    public String targetUrl;
    public String imageUrl;
    public String summary;
    public String title;
    public Activity activity;
}
