/*
 * Checks the server for a newer app version and downloads it. Each outcome goes to the caller's
 * listener and is also recorded as a numeric state in the shared UpdateStateManager. The remote
 * version code is item.getCount(). It is compared with the installed code and also keys the local
 * apk path, so a build already on disk is offered for install instead of downloaded again. A
 * successful download records the version, flags an install notice and starts installation.
 */
package com.evrovan.dictionary.update;

import android.support.annotation.NonNull;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.bean.CountedItem;
import com.evrovan.dictionary.callback.ResponseListener;
import com.evrovan.dictionary.callback.SogouApi;
import com.evrovan.dictionary.parser.FileDownloader;
import com.evrovan.dictionary.utils.ApkUtils;
import com.evrovan.dictionary.utils.DisplayUtils;

import java.io.File;

public class UpdateChecker {

    private final UpdateStateManager stateManager;

    public UpdateChecker() {
        stateManager = UpdateStateManager.getInstance();
    }

    protected void checkUpdate(String protocol, final UpdateListener listener) {

        SogouApi.checkAppVersion(protocol, new ResponseListener<CountedItem>() {
            @Override
            public void onSuccess(@NonNull CountedItem item) {
                //更新检查时间
                PreferenceHelper.getInstance().putLong("LAST_CHECK_UPDATE_TIME", System.currentTimeMillis());
                // Equal or lower counts as no update. For example, installed 12 with remote 12
                // gives onNoUpdate and state 4. Remote 13 with the file for 13 present gives
                // onUpdateReady and state 5.
                if (item.getCount() <= DisplayUtils.getVersionCode()) {
                    listener.onNoUpdate();
                    stateManager.setState(4);
                } else {
                    if (!isDownloaded(item.getCount())) {
                        listener.onUpdateFound(item);
                        stateManager.setState(2);
                    } else {
                        listener.onUpdateReady(ApkUtils.getApkPath(item.getCount()));
                        stateManager.setState(5);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError();
                stateManager.setState(7);
            }
        });
    }

    public void downloadUpdate(final CountedItem item, String url, final FileDownloader.DownloadListener listener) {

        FileDownloader.DownloadListener downloadListener = new FileDownloader.DownloadListener() {
            // Only here is the state set before the caller hears the event. In the other callbacks
            // the caller's listener runs first.
            @Override
            public void onStart() {
                stateManager.setState(3);
                listener.onStart();
                stateManager.notifyStart();
            }

            @Override
            public void onProgress(long size, long total) {
                listener.onProgress(size, total);
                stateManager.notifyProgress(size, total);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
                // The version and install flag are saved before installing, so they persist even
                // if installation is not completed.
                PreferenceHelper.getInstance().putInt("LAST_CHECK_UPDATE_VERSION", item.getCount());
                PreferenceHelper.getInstance().putBoolean("NEED_NOTIFY_INSTALL", true);
                stateManager.setState(5);
                stateManager.notifyFinish();
                //执行安装
                ApkUtils.installApk(MainApplication.getInstance(), new File(ApkUtils.getApkPath(item.getCount())));
            }

            @Override
            public void onFailure() {
                listener.onFailure();
                stateManager.setState(6);
                stateManager.notifyError();
            }
        };
        // The target path comes from the same ApkUtils.getApkPath that isDownloaded checks, which
        // is why a later check finds this file.
        SogouApi.downloadFile(item.getSubtitle(), url, ApkUtils.getApkPath(item.getCount()), downloadListener);
    }

    protected boolean isDownloaded(int count) {

        // Passes only when a file exists at the version's path. Its size and contents are not
        // examined.
        return new File(ApkUtils.getApkPath(count)).exists();
    }

    public interface UpdateListener {
        void onError();

        void onUpdateFound(CountedItem item);

        void onUpdateReady(String apkPath);

        void onNoUpdate();
    }
}
