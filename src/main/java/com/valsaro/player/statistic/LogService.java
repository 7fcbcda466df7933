package com.valsaro.player.statistic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's log service; the host declares it in its manifest (AppContext checks the declaration)
 * and the SDK stops it on destroy. Logs stay on the device, so it has no work of its own.
 */
public class LogService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Null refuses binding; the service can only be started.
        return null;
    }
}
