/*
 * Bootstraps the player SDK for the process. init keeps the first Context it receives in a lazily
 * created singleton, then runs initComponents, which stamps the launch time, derives partner
 * settings, checks the manifest, may start a service, records the device platform, wires network
 * observers and prepares SdkFactory. ConfigManager and P2PManager read the Context back through
 * getContext, so init must come first. destroy reverses the process-level parts, using the same
 * partner and flag checks that init used.
 */
package com.valsaro.player.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import com.sohu.common.ads.sdk.SdkFactory;
import com.sohu.valsaro.control.jni.MoblieUgcode;
import com.valsaro.player.network.NetworkMonitor;
import com.valsaro.player.sohuvideoapp.SohuTvAppHelper;
import com.valsaro.player.statistic.LogService;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.tools.Logger;
import com.valsaro.player.tools.ManifestException;
import com.valsaro.player.tools.TaskExecutor;

/**
 * Process-wide holder for the application Context; init must run before getContext or any
 * component that reads it.
 */
public class AppContext {
    private static final String LABEL = "AppContext";

    /**
     * Set only once: a later init with a different Context keeps the first one, though the
     * components still rerun.
     */
    private Context context = null;

    private static AppContext instance = null;

    private AppContext() {
        Logger.debug(LABEL, "AppContext new instance()");
    }

    /**
     * Logs when uninitialised but still dereferences instance, so calling this before init throws
     * NullPointerException rather than returning null.
     */
    public static Context getContext() {
        if (instance == null || instance.context == null) {
            Log.e(LABEL, "请先初始化 搜狐播放器SDK");
        }

        return instance.context;
    }

    /**
     * ctx must be non-null, because its package name is read before any check. Every call, not
     * only the first, reruns initComponents and so repeats receiver registration, observer setup
     * and SDK preparation.
     */
    public synchronized static void init(Context ctx) {
        Logger.debug(LABEL, "AppContext init(), packageName = " + ctx.getPackageName());
        if (instance == null) {
            instance = new AppContext();
        }
        if (instance.context == null) {
            Logger.debug(LABEL, "AppContext init(), mContext");
            instance.context = ctx;
        }

        instance.initComponents();
    }

    /**
     * The receiver is unregistered under the same useP2p or sendUgcode test that
     * registerNetworkObserver used, so those flags must keep their init values until here.
     * Unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    public static void destroy() {
        TaskExecutor.getInstance().shutdown(true);
        if (instance != null && instance.context != null) {
            Intent serviceIntent = new Intent(instance.context, LogService.class);
            instance.context.stopService(serviceIntent);
        }
        // Mirrors prepareSdk: for partners 130001 and 130068, SdkFactory is neither prepared nor
        // torn down.
        if (!"130001".equals(Constants.partnerId) && !"130068".equals(Constants.partnerId)) {
            SdkFactory.getInstance().destory();
        }
        if ((instance != null && instance.context != null) && (Constants.useP2p || Constants.sendUgcode)) {
            instance.context.unregisterReceiver(NetworkNotifier.getInstance().getReceiver());
            if (Constants.useP2p) {
                NetworkNotifier.getInstance().deleteObserver(P2PManager.getInstance());
            }
            if (Constants.sendUgcode) {
                NetworkNotifier.getInstance().deleteObserver(MoblieUgcode.getInstance());
            }
        }
    }

    /**
     * 初始化操作组件(Components)
     */
    private void initComponents() {
        // Overwritten on each init with the current epoch milliseconds as a decimal string.
        Constants.launchTimestamp = String.valueOf(System.currentTimeMillis());

        // Reads Constants.partnerId as it stands at this point; if it is still empty, channelId
        // also ends up empty.
        Constants.initPartnerList();
        Log.d("lishan", "打包日期:" + Constants.buildDate);
        //检测服务是否存在
        checkLogService();

        //开启refer次数1012上传服务
        startReferService();

        detectDeviceType();

        registerNetworkObserver();

        registerUgcObserver();

        logPlayerSupport();

        prepareSdk();
    }

    /**
     * Throws ManifestException when LogService is not declared in the manifest, which aborts init
     * before any later component starts.
     */
    private void checkLogService() {
        Logger.error(LABEL, "checkLogServiceExit");
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context, "com.valsaro.player.statistic.LogService"), PackageManager.GET_SERVICES);
            // Only the lookup's exception matters; the returned result is otherwise unused.
            info.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LABEL, "NameNotFoundException com.valsaro.player.statistic.LogService" );
            Log.e(LABEL, "U should regist 'com.valsaro.player.statistic.LogService' in ur androidManifest.xml!");
            throw new ManifestException("U should regist 'com.valsaro.player.statistic.LogService' in ur androidManifest.xml!");
        }
    }

    /**
     * Acts only when the helper reports the app as installed and PlayerConfig enables the service.
     * The VIEW intent is made explicit when a service resolves for it; otherwise the implicit
     * intent is started. Any exception, such as a rejected implicit start, is swallowed so init
     * continues. The statistic event is sent only after startService returns normally.
     */
    private void startReferService() {
        if (SohuTvAppHelper.isAppInstalled()) {
            if (PlayerConfig.getInstance().isReferServiceEnabled()) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("svaction://action.cmd?openservice://open_refer=1012"));
                    ResolveInfo resolveInfo = context.getPackageManager().resolveService(intent, 0);
                    if (resolveInfo != null && resolveInfo.serviceInfo != null) {
                        intent.setComponent(new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name));
                    }
                    context.startService(intent);
                    StatisticHelper.sendLog(19010, "", "", "");
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 大屏和超大屏的设备按平板处理
     */
    private void detectDeviceType() {
        // Masking with SCREENLAYOUT_SIZE_MASK keeps only the size class. Example: a NORMAL layout
        // matches neither size, so result is "phone" and platform becomes "6"; a LARGE layout
        // gives "pad" and "0".
        boolean tv = ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean pad = ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        String result = ((tv || pad) ? "pad" : "phone");

        Logger.debug(LABEL, "this device is tablet = " + result.equals("pad"));

        Constants.platform = (result.equals("pad") ? "0" : "6");

        Logger.debug(LABEL, "Constants.PLAT = " + Constants.platform);
    }

    private void logPlayerSupport() {
        Logger.debug(LABEL, "SohuPlayer isSurport = " + NetworkMonitor.getInstance().isSupported());
    }

    /**
     * setSDKPerformClick is called only when the flag is false, so with the default of true the
     * SDK keeps its own setting.
     */
    private void prepareSdk() {
        if (!"130001".equals(Constants.partnerId) && !"130068".equals(Constants.partnerId)) {
            SdkFactory.getInstance().prepare(context, "sdk", "");
        }
        if (!Constants.sdkPerformClick) {
            SdkFactory.getInstance().setSDKPerformClick(Constants.sdkPerformClick);
        }
    }

    /**
     * The receiver is the single instance held by NetworkNotifier, so destroy can unregister the
     * same object.
     */
    private void registerNetworkObserver() {
        Logger.debug(LABEL, "addNetworkInfoObserver(), use_p2p=" + Constants.useP2p + ", send_ugcode=" + Constants.sendUgcode);
        if (context == null) {
            return;
        }
        if (Constants.useP2p || Constants.sendUgcode) {
            IntentFilter mNetworkStateIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(NetworkNotifier.getInstance().getReceiver(), mNetworkStateIntentFilter);
        }
    }

    private void registerUgcObserver() {
        if (Constants.sendUgcode) {
            NetworkNotifier.getInstance().addObserver(MoblieUgcode.getInstance());
            MoblieUgcode.getInstance().initPgcKey();
        }
    }
}
