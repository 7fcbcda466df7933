/*
 * Exposes one static setup call and cannot be instantiated.
 */
package com.valsaro.api;

import android.content.Context;

import com.sohu.player.DecSohuBinaryFile;
import com.valsaro.player.config.AppContext;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.P2PManager;

/**
 * Entry point of the player SDK; the host application calls init once from its onCreate.
 */
public class SohuPlayerSDK {

    private SohuPlayerSDK() {
    }

    /**
     * Reads the partner and key from the manifest's meta-data (VALSARO_CHANNEL, VALSARO_KEY), sets
     * up the SDK's components (AppContext; the manifest must declare its LogService), unpacks the
     * decoder libraries and, when used, starts the P2P plugin.
     */
    public static void init(Context context) {
        // Every step below receives the application context, never the passed Activity or other
        // short-lived context.
        Context appContext = context.getApplicationContext();
        // The manifest values are read before AppContext, the decoder unpacking and the useP2p
        // check run.
        Constants.readChannelFromManifest(appContext);
        AppContext.init(appContext);
        DecSohuBinaryFile.dec2SBF(appContext, null);
        if (Constants.useP2p) {
            P2PManager.getInstance().initInApplicationCreate(appContext);
        }
    }
}
