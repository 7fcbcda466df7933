package com.evrovan.dictionary.home.dict;

import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.update.UpdateChecker;
import com.evrovan.dictionary.update.UpdateStateManager;
import com.evrovan.dictionary.utils.ApkUtils;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.utils.TimeUtils;

public class DictUpdateChecker extends UpdateChecker {

    /**
     * Runs a real check if none has ever been done, if the last check was before today, or if
     * force is set. Otherwise it only re-announces a downloaded APK that is still not installed.
     */
    public void checkUpdate(String tag, UpdateListener listener, boolean force) {
        long lastCheckTime = PreferenceHelper.getInstance().getLong("LAST_CHECK_UPDATE_TIME", 0);
        if (!TimeUtils.isToday(lastCheckTime) || lastCheckTime == 0 || force) {
            checkUpdate(tag, listener);

        } else {
            // 看看是否还有没安装的
            boolean needNotify = PreferenceHelper.getInstance().getBoolean("NEED_NOTIFY_INSTALL", false);
            // 当前最新apk版本
            int latestApkVersion = PreferenceHelper.getInstance().getInt("LAST_CHECK_UPDATE_VERSION", 0);
            // 当前apk版本
            boolean isInstalled = DisplayUtils.getVersionCode() == latestApkVersion;
            if (needNotify && !isInstalled) {
                // The "needs install" flag is cleared right after notifying, so this prompt
                // appears at most once until a later check sets the flag again.
                listener.onUpdateReady(ApkUtils.getApkPath(latestApkVersion));

                PreferenceHelper.getInstance().putBoolean("NEED_NOTIFY_INSTALL", false);
                // State 5 is the value the update state manager receives after this
                // re-announcement.
                UpdateStateManager.getInstance().setState(5);
            }
        }
    }
}
