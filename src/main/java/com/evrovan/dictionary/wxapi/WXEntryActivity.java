/*
 * Subclasses the passport SDK's activity of the same name and adds nothing.
 */
package com.evrovan.dictionary.wxapi;

public class WXEntryActivity extends com.evrovan.passportsdk.activity.WXEntryActivity {
}
