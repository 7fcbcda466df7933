/*
 * Shows a splash screen while it installs MultiDex on a background thread, after
 * SogouMultiDexApplication.startDexProcess starts it with a lock file path in the
 * KEY_DEX_LOCKING_PATH extra. Deleting that file releases the main process, which polls for it in
 * waitForDexLoading. The saved dex stamp lets later starts skip this handoff. The screen finishes
 * five seconds after loading, unless it is already finishing or destroyed.
 */
package com.evrovan.dictionary.multidex;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.evrovan.dictionary.R;

import java.io.File;

public class DexLoadingActivity extends Activity {
    Handler mHandler;
    String mLockPath;
    boolean mDestroyed;

    Runnable mDelayFinishRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && !mDestroyed) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mLockPath = getIntent().getStringExtra(SogouMultiDexApplication.KEY_DEX_LOCKING_PATH);
        mHandler = new Handler();
        // A non-null state means the system recreated the activity, so it finishes instead of
        // installing a second time.
        if (savedInstanceState == null) {
            loadMultiDexAsync();
        } else {
            finish();
        }
    }

    private void loadMultiDexAsync() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                multiDexInstall(getApplicationContext());
                // Deleting the lock ends the main process's polling loop; if the file is already
                // gone, this step is skipped and the stamp is still saved.
                File lockFile = new File(mLockPath);
                if (lockFile.exists()) {
                    SogouMultiDexApplication.log("multidex install finish.");
                    lockFile.delete();
                }
                SogouMultiDexApplication.saveDexStamp(DexLoadingActivity.this);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread after the background work; the delayed finish checks
                // mDestroyed so it does not act on a destroyed activity.
                mHandler.postDelayed(mDelayFinishRunnable, 5000);
            }
        }.execute();
    }

    private void multiDexInstall(Context context) {
        long t = System.currentTimeMillis();
        MultiDex.install(context);
        SogouMultiDexApplication.log("multidex install cost " + (System.currentTimeMillis() - t) + ", process : dex");
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // Removes a pending finish so the runnable cannot fire after destruction.
        mHandler.removeCallbacks(mDelayFinishRunnable);
        SogouMultiDexApplication.log("dexloading activitiy destroy.");
    }
}
