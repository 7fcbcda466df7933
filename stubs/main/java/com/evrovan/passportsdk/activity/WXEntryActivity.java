package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the passport SDK's WeChat callback activity (the SDK and the WeChat app are not on
 * this host). The WeChat app starts it with its answer to a login or share; the stand-in
 * sign-in and share need no answer, so it only closes, as the real one does once it has handed
 * the answer on.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
