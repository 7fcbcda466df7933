package com.evrovan.dictionary.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {

    /**
     * Name of the current process looked up by pid among the running app processes; null when it
     * is not listed.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null; then, as when the pid is not listed, the answer is null.
        // Components declared in another process get that process's name.
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l != null) {
            for (ActivityManager.RunningAppProcessInfo info : l) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
