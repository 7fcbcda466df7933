package com.evrovan.passportsdk.share.entity;

import android.graphics.Bitmap;

/**
 * Stand-in for the passport SDK's WeChatShareObject (the SDK is not served here); scene true
 * shares to Moments, false to a chat.
 */
public class WeChatShareObject extends BaseShareObject {

    public boolean scene;
    public String description;
    public String webpageUrl;
    public String title;
    public byte[] thumbByte;
    public Bitmap imageBmp;
}
