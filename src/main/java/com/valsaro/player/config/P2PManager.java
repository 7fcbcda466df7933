/*
 * Connects network changes to the download engine singleton used for P2P. initInApplicationCreate
 * initialises the engine and may be called repeatedly, retrying until it succeeds or its retry
 * budget runs out. update runs as an observer of NetworkNotifier and passes the current connection
 * code and whether P2P may connect. Updates are ignored when useP2p is off or before
 * initialisation has succeeded.
 */
package com.valsaro.player.config;

import android.content.Context;

import com.sohu.player.SohuOfflineDownload;
import com.valsaro.player.p2p.P2PInstance;
import com.valsaro.player.tools.DeviceConstants;
import com.valsaro.player.tools.Logger;
import com.valsaro.player.util.NetworkUtils;
import com.valsaro.player.util.StringUtils;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

public class P2PManager implements Observer {

    private static final String TAG = "P2PManager";

    private static P2PManager mInstance;

    /**
     * Set from the engine's init result. Once it is true, initInApplicationCreate returns early,
     * so it never goes back to false.
     */
    private AtomicBoolean isInitSuccess = new AtomicBoolean(false);

    /**
     * 插件初始化失败的时候的重试次数
     */
    private int initRetryCount = 10;

    private P2PManager() {

    }

    public static P2PManager getInstance() {
        if (mInstance == null) {
            synchronized (P2PManager.class) {
                if (mInstance == null) {
                    mInstance = new P2PManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns 0 for a null context or when no network is available, 3 for Wi-Fi and 2 for any
     * other connection; update uses the same codes.
     */
    private int getP2PNetworkType(Context context) {
        Logger.debug(TAG, "getP2PNetworkType()");
        long start = System.currentTimeMillis();
        int netType = 0;
        if (context != null) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (NetworkUtils.isWifi(context)) {
                    netType = 3;
                } else {
                    netType = 2;
                }
            }
            Logger.debug(TAG, "getP2PNetworkType() type : " + netType + ", time : " + (System.currentTimeMillis() - start));
        }
        return netType;
    }

    /**
     * Application create时初始化插件
     */
    public void initInApplicationCreate(Context context) {
        if (isInitSuccess()) {
            Logger.info(TAG, "initInApplicationCreate(), has init success, return");
            return;
        }
        // The count is checked before it is decremented, so starting from 10 the method tries init
        // 11 times: the call that sees 0 still runs and leaves -1.
        if (initRetryCount < 0) {
            Logger.error(TAG, "initInApplicationCreate(), retry count under 0, return");
            return;
        }
        initRetryCount--;
        Logger.debug(TAG, "initInApplicationCreate(), init, retry count : " + initRetryCount);

        String filePath = null;
        // A missing external cache directory still uses up one retry, and init is not attempted on
        // that call.
        if (context.getExternalCacheDir() != null) {
            filePath = context.getExternalCacheDir().getAbsolutePath();
            Logger.debug(TAG, "initInApplicationCreate(), file path:" + filePath);
            if (StringUtils.isNotEmpty(filePath)) {
                // Passes the cache path, the device ID, the OS release, partnerId parsed as an int
                // and the current network code.
                long result = SohuOfflineDownload.getInstance().init(filePath, "5.6.0", DeviceConstants.getInstance().getDeviceId(),
                        android.os.Build.VERSION.RELEASE, 4, StringUtils.parseInt(Constants.partnerId),
                        getP2PNetworkType(context));

                // Any non-negative result counts as success.
                isInitSuccess.set(result >= 0);
            }
        } else {
            Logger.error(TAG, "initInApplicationCreate(), file path:" + filePath);
        }
    }

    public boolean isInitSuccess() {
        return isInitSuccess.get();
    }

    /**
     * Reads the Context from AppContext, so it relies on init having run. With no network it
     * clears the P2P offline list and reports code 0 with connecting disallowed; otherwise
     * connecting is allowed and the code is 3 for Wi-Fi and 2 for any other connection.
     */
    @Override
    public void update(Observable observable, Object data) {
        Logger.debug(TAG, "update() P2PManager");
        if (!Constants.useP2p) {
            return;
        }
        if (!isInitSuccess()) {
            Logger.error(TAG, "update() isInitSuccess = " + isInitSuccess());
        } else if (observable instanceof NetworkNotifier) {
            int netType = 0;
            int allowP2pConnect = 0;
            if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                allowP2pConnect = 1;
                netType = NetworkUtils.isWifi(AppContext.getContext())
                        ? 3 : 2;
            } else {
                P2PInstance.getInstance().clearOfflineList();
                netType = 0;
            }
            Logger.debug(TAG, "update(), netType = " + netType + ", allowConnect = " + allowP2pConnect);
            SohuOfflineDownload.getInstance().p2pSetNetworkType(netType, allowP2pConnect, "");
        }
    }
}
