/*
 * Installs MultiDex only when java.vm.version reports a VM older than 2.1. A stamp file holding
 * the version code and APK modification time then shows whether the APK changed since the last
 * install. On a change, and only while this package owns the top task, a non-dex process creates a
 * lock file, starts DexLoadingActivity with its path, and blocks in attachBaseContext until the
 * file is deleted, then installs. All other cases install directly. The stamp is rewritten after a
 * change, either here or by DexLoadingActivity, so later starts take the direct path.
 */
package com.evrovan.dictionary.multidex;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.v4.util.Pair;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base application that installs MultiDex before anything else; in the ":dex" process onAppCreate
 * is never called.
 */
public abstract class SogouMultiDexApplication extends Application {
    private static final boolean DEBUG_TING_YUN = false;
    public static final boolean LOG = false || DEBUG_TING_YUN;
    private static final String TAG = "ExampleDex";

    public static final String DEX_LOCKING_FILE = "dexlock";
    public static final String DEX_STAMP_FILE = "dexstamp";
    public static final String KEY_DEX_LOCKING_PATH = "dexlock_path";

    /**
     * The minimal major VM version that doesn't require the library.
     */
    private static final int VM_WITH_MULTIDEX_VERSION_MAJOR = 2;

    /**
     * The minimal minor VM version that doesn't require the library.
     */
    private static final int VM_WITH_MULTIDEX_VERSION_MINOR = 1;

    /**
     * Computed once at class load, e.g. "2.1.0" is capable and "1.6.0" is not; a null or unmatched
     * string counts as not capable and sends attachBaseContext down the install path.
     */
    private static final boolean IS_VM_MULTIDEX_CAPABLE =
            isVMMultidexCapable(System.getProperty("java.vm.version"));

    private String mProcessName;

    @Override
    protected void attachBaseContext(Context base) {
        // Resolved from the base context before super.attachBaseContext because
        // handleMultiDexUnderLollipop and onCreate both need it; stays null if no running process
        // has this pid.
        mProcessName = getProcessName(base, android.os.Process.myPid());
        if (!IS_VM_MULTIDEX_CAPABLE) {
            handleMultiDexUnderLollipop(base);
        }

        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        if (!isDexProcess(getApplicationContext(), mProcessName)) {
            // not dex process, start app
            onAppCreate();
        }
    }

    static boolean isVMMultidexCapable(String versionString) {
        boolean isMultidexCapable = false;
        if (versionString != null) {
            // The whole string must be major.minor with an optional third numeric part: "2.1.0"
            // gives major 2, minor 1 and passes, while "2.1-beta" does not match at all.
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(versionString);
            if (matcher.matches()) {
                try {
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    if (major > VM_WITH_MULTIDEX_VERSION_MAJOR
                            || (major == VM_WITH_MULTIDEX_VERSION_MAJOR &&
                            minor >= VM_WITH_MULTIDEX_VERSION_MINOR)) {
                        isMultidexCapable = true;
                    }
                } catch (NumberFormatException ignore) {
                    // let isMultidexCapable be false
                }
            }
        }
        return isMultidexCapable;
    }

    private void handleMultiDexUnderLollipop(Context context) {
        Pair<Integer, Long> stamp = readVerCodeAndLastModified(context);
        // A missing or unreadable stamp reads as version 0 and time 0, so it compares as changed
        // unless the current values are 0 as well.
        int verCodeLocalStamp = stamp != null ? stamp.first : 0;
        long lastModified = stamp != null ? stamp.second : 0;
        int verCode = getVerCode(context);
        File apk = new File(context.getPackageResourcePath());
        long lastModifiedNow = apk.exists() ? apk.lastModified() : 0;

        // Either a different version code (e.g. 10 stamped, 11 installed) or a different APK
        // modification time marks the dex files as needing a fresh install.
        boolean versionNeedMultiDex = (verCodeLocalStamp != verCode) ||
                (lastModified != lastModifiedNow);
        boolean lock = false;

        // When this process is the dex process, this branch does nothing further and leaves the
        // install to DexLoadingActivity.
        if (versionNeedMultiDex && getTopActivity(context).equals(context.getPackageName())) {
            if (!isDexProcess(context, mProcessName)) {
                // not dex process, start receiver if need dexopt

                File file = new File(context.getFilesDir(), DEX_LOCKING_FILE);

                // createNewFile returning false, or throwing, sets lock, so this process installs
                // and stamps by itself instead of waiting on a loader it did not start.
                if (!file.exists()) {
                    try {
                        if (!file.createNewFile()) {
                            lock = true;
                        } else {
                            startDexProcess(context, file.getAbsolutePath());
                            lock = false;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        lock = true;
                    }
                } else if (context.getPackageName().equals(mProcessName)) {
                    // main process, but locking file exists, restart dex process.
                    startDexProcess(context, file.getAbsolutePath());
                }

                if (!lock) {
                    // Blocks until DexLoadingActivity deletes the lock; no stamp is written on
                    // this path because that activity saves it.
                    waitForDexLoading(context);
                    multiDexInstall(context);
                }
                else {
                    multiDexInstall(context);
                    saveDexStamp(context);
                }
            }
        }
        else {
            multiDexInstall(context);
            if (versionNeedMultiDex) {
                saveDexStamp(context);
            }
        }
    }

    /**
     * Writes a 4-byte int version code followed by an 8-byte long APK modification time, the order
     * readVerCodeAndLastModified reads back; a failure is printed, and a missing or short file
     * reads as changed on the next start.
     */
    public static void saveDexStamp(Context applicationContext) {
        DataOutputStream dataOutputStream = null;
        try {
            File apk = new File(applicationContext.getPackageResourcePath());
            File dexstamp = new File(applicationContext.getFilesDir(), DEX_STAMP_FILE);
            if (dexstamp.exists()) {
                dexstamp.delete();
            }
            dexstamp.createNewFile();

            dataOutputStream = new DataOutputStream(new FileOutputStream(dexstamp));
            dataOutputStream.writeInt(getVerCode(applicationContext));
            dataOutputStream.writeLong(apk.lastModified());
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Nullable
    private static Pair<Integer, Long> readVerCodeAndLastModified(Context context) {
        Pair<Integer, Long> ret = null;
        File file = new File(context.getFilesDir(), DEX_STAMP_FILE);
        if (file.exists()) {
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(new FileInputStream(file));
                int verCode = dis.readInt();
                long lastModified = dis.readLong();
                ret = new Pair<>(verCode, lastModified);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns 0 when the package lookup fails, which can make the stamp comparison see a change.
     */
    public static int getVerCode(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void multiDexInstall(Context context) {
        long t = System.currentTimeMillis();
        MultiDex.install(context);
    	long cost = System.currentTimeMillis() - t;
    }

    private static boolean isDexProcess(Context context, String processName) {
        if (processName == null) {
            return false;
        }
        // For package com.x, only the process named "com.x:dex" matches.
        return processName.equals(context.getPackageName() + ":dex");
    }

    /**
     * Polls every 50 ms with no timeout, so startup stays blocked as long as the file exists; an
     * interrupt is printed and polling continues.
     */
    private static void waitForDexLoading(Context context) {
        File file = new File(context.getFilesDir(), DEX_LOCKING_FILE);
        while (file.exists()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void startDexProcess(Context context, String lockPath) {
        Intent intent = new Intent(context, DexLoadingActivity.class);
        intent.putExtra(KEY_DEX_LOCKING_PATH, lockPath);
        // Needed because the context here is the application's base context, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the package of the top activity in the first task getRunningTasks(1) reports, or ""
     * when none is reported.
     */
    private static String getTopActivity(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
        String current = "";
        if (info != null && info.size() > 0) {
            ComponentName componentName = info.get(0).topActivity;
            current = componentName.getPackageName();
        }
        return current;
    }

    @Nullable
    private static String getProcessName(Context context, int pid) {
        String processName = null;
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List l = am.getRunningAppProcesses();
        if (l != null) {
            Iterator i = l.iterator();
            ActivityManager.RunningAppProcessInfo info = null;
            while (i.hasNext()) {
                info = (ActivityManager.RunningAppProcessInfo) (i.next());
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        return processName;
    }

    static void log(String msg) {
    }

    protected abstract void onAppCreate();
}
