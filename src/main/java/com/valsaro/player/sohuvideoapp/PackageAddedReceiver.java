/*
 * Listens for package-added broadcasts. When the package named VideoAppHelper.PACKAGE_NAME
 * arrives, it calls its listener once and then unregisters itself. Broadcasts for other packages
 * are ignored and leave it registered. register() first tries an unregister, ignoring any error,
 * so a second register call does not register the same receiver twice. Each call also schedules a
 * ReceiverTimeoutTask for five minutes later.
 */
package com.valsaro.player.sohuvideoapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valsaro.player.tools.Logger;

import java.util.Timer;

public class PackageAddedReceiver extends BroadcastReceiver {
    public static interface PackageAddedListener {

        public void onPackageAdded();
    }

    private Context context;

    private PackageAddedListener listener;

    public PackageAddedReceiver(Context context, PackageAddedListener pal) {
        this.context = context;
        listener = pal;
    }

    public void register() {
        Logger.debug("PackageAddedReceiver", "register PackageAddedReceiver " + this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        try {
            // This fails when the receiver is not registered yet; the exception is swallowed on
            // purpose.
            context.unregisterReceiver(this);
        } catch (Exception e) {
        }
        context.registerReceiver(this, filter);
        // Timer delays are in milliseconds, so 300000 is five minutes. Every register call creates
        // a new Timer, each with its own background thread.
        new Timer().schedule(new ReceiverTimeoutTask(this), 300000);
    }

    public void unregister() {
        Logger.debug("PackageAddedReceiver", "unregister PackageAddedReceiver " + this);
        try {
            // Calling this when the receiver is not registered only logs.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            Logger.debug("PackageAddedReceiver", "PackageAddedReceiver is not registered or is already unregistered");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The filter accepts only the package scheme, so the data URI has the form package:<name>,
        // and its scheme-specific part is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        String logPn = "PN: " + (packageName == null ? " null " : packageName);
        Logger.debug("PackageAddedReceiver", "PackageAddedReceiver onReceive " + logPn);
        // Calling equals on the constant gives false for a null name instead of throwing.
        if (VideoAppHelper.PACKAGE_NAME.equals(packageName)) {
            listener.onPackageAdded();
            // Unregistering right after the callback keeps a later install broadcast from calling
            // the listener again.
            unregister();
        }
    }
}
