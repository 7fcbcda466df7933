package com.evrovan.passportsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the passport SDK's background service (the SDK is not served here). The app must
 * declare it in its manifest, which LoginManagerFactory checks; the stand-in does no work.
 */
public class PassportService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
