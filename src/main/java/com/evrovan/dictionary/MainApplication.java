/*
 * An Application subclass that, when the multidex base calls onAppCreate, does full initialization
 * only in the app's default process. There it stores the static instance, starts DictService, and
 * sets up sharing, the image cache, version fields, speech, the player SDK and analytics. Other
 * processes only fill the version fields and leave instance null, so getInstance returns null
 * there or before onAppCreate.
 */
package com.evrovan.dictionary;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.datareport.UmengAnalytics;
import com.evrovan.dictionary.multidex.SogouMultiDexApplication;
import com.evrovan.dictionary.utils.ChannelHelper;
import com.evrovan.dictionary.utils.ProcessUtils;
import com.evrovan.dictionary.utils.StorageDirs;
import com.evrovan.plus.SogouPlus;
import com.evrovan.talking.SpeechHelper;
import com.valsaro.api.SohuPlayerSDK;
import com.taltevel.common.imagecache.ImageFetcherConfig;
import com.taltevel.common.imagecache.ImageLoader;
import com.taltevel.common.util.SdkVersion;

import java.io.File;

public class MainApplication extends SogouMultiDexApplication {

    private static Application instance;
    /**
     * Filled by initVersionInfo. If the package lookup throws, they keep "" and 0.
     */
    public static String VERSION_NAME = "";
    public static int VERSION_CODE=0;

    public static Application getInstance() {
        return instance;
    }

    private void initVersionInfo(){
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
            VERSION_NAME = packageInfo.versionName;
            VERSION_CODE=packageInfo.versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void initImageLoader() {
        ImageFetcherConfig conf = new ImageFetcherConfig();
        // On devices that are not modern, the memory cache gets one eighth (0.125), and ARGB_4444
        // uses 2 bytes per pixel instead of ARGB_8888's 4.
        if (!SdkVersion.isModernDevice()) {
            conf.setMemoryCacheRatio(0.125f);
            conf.setBitmapConfig(Bitmap.Config.ARGB_4444);
        }
        conf.setMainPath(getDiskCacheDir(this));
        conf.setMainMaxSize(100 * 1024 * 1024); // 100MB磁盘空间来做磁盘缓存
        ImageLoader.setup(this, conf);
    }

    @TargetApi(9)
    private boolean isExternalStorageRemovable() {
        // isExternalStorageRemovable needs API 9. Older systems are treated as removable.
        boolean b = false;
        if (SdkVersion.isGingerbreadOrLater()) {
            b = Environment.isExternalStorageRemovable();
        } else b = true;

        return b;
    }

    private String getDiskCacheDir(Context context) {
        // True only when external storage is not mounted and is removable. Unmounted non-removable
        // storage still takes the StorageDirs path.
        boolean bInvalidSdcard = !Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState()) && isExternalStorageRemovable();

        final String cachePath;
        if (bInvalidSdcard) {
            // external storage unusable: fall back to the internal cache dir
            cachePath = getCacheDir(context);
        } else {
            cachePath = StorageDirs.getImgCacheDir();
        }

        return cachePath;
    }

    private String getCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        // If getCacheDir returns null, the path is built from the package name.
        if (cacheDir != null)
            return cacheDir.getPath();
        else
            return "/data/data/" + context.getPackageName() + "/cache";
    }

    private void initShareConfig(){
        SogouPlus.setAppId("YOUR_SOGOU_PLUS_APP_ID");
        SogouPlus.setChannel(ChannelHelper.getChannel(this));
    }

    @Override
    protected void onAppCreate() {
        ensureInitOnce();
    }

    private void ensureInitOnce() {
        String processName = ProcessUtils.getProcessName(this);
        if (processName == null) {
            // A host that lists no running processes runs the app in its default process; a
            // device always lists the caller's own process.
            processName = getApplicationInfo().processName;
        }
        if (processName != null) {
            initVersionInfo();
            // The default process is named after the package, so only the process whose name
            // equals it runs initAll.
            boolean defaultProcess = processName.equals(getApplicationContext().getPackageName());
            if (defaultProcess) {
                instance=this;
                initAll();
            }
        }
    }

    private void initAll() {
        asyncInit();
        syncInit();
        UmengAnalytics.init(this);
    }

    private void syncInit() {
        // Starting DictService here puts the clipboard listeners in place from app launch.
        startService(new Intent(this,DictService.class));
        initShareConfig();
        initImageLoader();
        initVersionInfo();
        SpeechHelper.init(this);
        // Speech speed is stored as an int, defaulting to 5, and passed as a string.
        SpeechHelper.getInstance().setSpeed("" + PreferenceHelper.getInstance().getInt("tts_Speed", 5));
        SohuPlayerSDK.init(this);
    }

    private void asyncInit(){

    }


}
