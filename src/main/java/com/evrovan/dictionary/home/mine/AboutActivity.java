/*
 * Shows the app version and the update state, and links to the version page, the user agreement
 * and the privacy page. On create it binds DictService. Once the binder arrives, it reads the
 * shared UpdateStateManager state and either starts an update check through the binder or copies
 * that state onto the UpdateTextView. The same mUpdateNotifyListener is registered with
 * UpdateStateManager and passed to downloadUpdate, so download events drive the status view, whose
 * StatusListener shows or hides the progress bar. Clicks on the update row act on the current
 * status: they start a download once an update was found, or install once a download finished.
 */
package com.evrovan.dictionary.home.mine;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.dictionary.DictService;
import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.bean.CountedItem;
import com.evrovan.dictionary.parser.FileDownloader;
import com.evrovan.dictionary.update.UpdateChecker;
import com.evrovan.dictionary.update.UpdateStateManager;
import com.evrovan.dictionary.utils.ApkUtils;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.evrovan.dictionary.web.GeneralWebViewActivity;
import com.evrovan.dictionary.widgets.UpdateTextView;

import java.io.File;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AboutActivity.class.getSimpleName();

    ProgressBar mUpdateLoadingView;

    TextView mVersionTextView;

    RelativeLayout mPrivateView;

    RelativeLayout mUserProtocolView;

    UpdateTextView mUpdateTextView;

    RelativeLayout mUpdateView;

    View mVersionView;

    View backBtn;

    Animation mRotateAnimation;

    boolean mIsHaveApk = false;

    /**
     * Set only by onUpdateFound, so it stays null until a check reports an update; the status 2
     * click path does nothing while it is null.
     */
    CountedItem mUpdateBean;

    MineSettingsReporter mReporter;

    /**
     * Null until onServiceConnected runs. onDestroy uses it to decide whether to unbind, and the
     * download click path calls through it.
     */
    private DictService.DictBinder myBinder;

    /**
     * Keeps only the first binder delivered. initUpdateData is called from here because it needs
     * myBinder for checkUpdate.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binder reference is not cleared on disconnect, so a later reconnect skips the
            // null check body and does not run initUpdateData again.
            if (null != myBinder) {
                myBinder.stopAudio();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (null == myBinder) {
                myBinder = (DictService.DictBinder) service;
                initUpdateData();
            }
        }
    };

    /**
     * Start and each progress tick both set status 3. Success sets 5, which the click handler
     * treats as installable. Failure sets 6, which makes update clicks a no-op.
     */
    private final FileDownloader.DownloadListener mUpdateNotifyListener =
            new FileDownloader.DownloadListener() {
                @Override
                public void onStart() {
                    mUpdateTextView.setStatus(3);
                }

                @Override
                public void onProgress(long totalSize, long downloadedSize) {
                    mUpdateTextView.setStatus(3);
                }

                @Override
                public void onSuccess() {
                    mUpdateTextView.setStatus(5);
                }

                @Override
                public void onFailure() {
                    mUpdateTextView.setStatus(6);
                }
            };

    @Override
    protected int getLayouId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        // Created before binding because initUpdateData, reached from onServiceConnected, calls
        // buildHead and timestamp on it.
        mReporter = new MineSettingsReporter();
        initView();
        // initView must run first since mUpdateTextView is only looked up there; status 1 is one
        // of the states in which update clicks are ignored until the binder answers.
        mUpdateTextView.setStatus(1);
        Intent intent = new Intent(this, DictService.class);
        // Binding is asynchronous, so the update state is read only when onServiceConnected fires.
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
        // Paired with removeListener in onDestroy so the manager stops calling into this
        // activity's views after it is gone.
        UpdateStateManager.getInstance().addListener(mUpdateNotifyListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when a binder was received, so an activity closed before the service
        // connected skips unbindService.
        if (null != myBinder) {
            unbindService(mServiceConnection);
        }
        UpdateStateManager.getInstance().removeListener(mUpdateNotifyListener);
    }

    /**
     * 初始化升级状态
     */
    private void initUpdateData() {
        // States 1, 2, 6 and 7 trigger a fresh check when a network is present. States 3, 4 and 5
        // are copied to the view as they are. Any other value leaves the status 1 set in
        // onBaseCreateDone.
        switch (UpdateStateManager.getInstance().getState()) {
            case 1:
            case 2:
            case 6:
            case 7:
                if (NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                    mReporter.buildHead();
                    // The tag passed here is the same TAG that canceRequestTag returns.
                    myBinder.checkUpdate(TAG, new UpdateChecker.UpdateListener() {
                        @Override
                        public void onUpdateReady(String apkPath) {
                            mUpdateTextView.setStatus(5);
                        }

                        @Override
                        public void onUpdateFound(CountedItem bean) {
                            mUpdateTextView.setStatus(2);
                            mReporter.timestamp();
                            // Kept for the click handler, which passes it to downloadUpdate when
                            // the status is 2.
                            mUpdateBean = bean;
                        }

                        @Override
                        public void onError() {
                            mUpdateTextView.setStatus(6);
                        }

                        @Override
                        public void onNoUpdate() {
                            mUpdateTextView.setStatus(4);
                        }
                    }, true);
                } else {
                    // Without a network no check is made; the view goes to 6, the same status used
                    // for errors.
                    Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
                    mUpdateTextView.setStatus(6);
                }
                break;
            case 3:
                mUpdateTextView.setStatus(3);
                break;
            case 4:
                mUpdateTextView.setStatus(4);
                break;
            case 5:
                mUpdateTextView.setStatus(5);
                break;
        }
    }

    @Override
    protected String canceRequestTag() {
        return TAG;
    }

    /**
     * Wires every clickable row to this activity's onClick. The status listener shows the progress
     * bar for the check and downloading callbacks and hides it for the other four.
     */
    private void initView() {
        mVersionView = findViewById(R.id.version_rl);
        mUpdateView = (RelativeLayout) findViewById(R.id.rl_setting_update);
        mPrivateView = (RelativeLayout) findViewById(R.id.rl_setting_private_protocol);
        mPrivateView.setOnClickListener(this);
        mUpdateView.setOnClickListener(this);
        mVersionView.setOnClickListener(this);
        backBtn = findViewById(R.id.iv_btn_back);
        backBtn.setOnClickListener(this);
        mUpdateLoadingView = (ProgressBar) findViewById(R.id.about_update_img);
        mVersionTextView = (TextView) findViewById(R.id.version_tv);
        // The version label is filled once here and is not refreshed later.
        mVersionTextView.setText(DisplayUtils.getVersionName());
        mUserProtocolView = (RelativeLayout) findViewById(R.id.rl_setting_user_agreement);
        mUserProtocolView.setOnClickListener(this);
        mUpdateTextView = (UpdateTextView) findViewById(R.id.tv_update);
        mUpdateLoadingView.setOnClickListener(this);
        mUpdateTextView.setChangeListener(new UpdateTextView.StatusListener() {

            @Override
            public void onDownloadReady() {
                stopLoading();
            }

            @Override
            public void onInstall() {
                stopLoading();
            }

            @Override
            public void onCheck() {
                startLoading();
            }

            @Override
            public void onDownloading() {
                startLoading();
            }

            @Override
            public void onAlreadyNewest() {
                stopLoading();
            }


            @Override
            public void onDownloadFailed() {
                stopLoading();
            }
        });
    }

    private void startLoading() {
        mUpdateLoadingView.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        mUpdateLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_rl:
                startActivity(new Intent(this, VersionActivity.class));
                break;
            case R.id.iv_btn_back:
                finish();
                break;
            case R.id.rl_setting_user_agreement:
                GeneralWebViewActivity.jumpGeneralWebView(this,
                        "http://fanyi.example/userServiceAgreement",
                        "\u9752\u6728\u8bcd\u5178\u7528\u6237\u534f\u8bae");
                break;
            case R.id.rl_setting_private_protocol:
                GeneralWebViewActivity.jumpGeneralWebView(this,
                        "http://corp.example/private.html",
                        "\u9690\u79c1\u534f\u8bae");
                break;

            case R.id.rl_setting_update:
            case R.id.tv_update:
                // Statuses 1, 3, 4 and 6 make the click a no-op; only 2 and 5 lead anywhere, and
                // only after the network check. For example, after onUpdateFound sets 2 and
                // mUpdateBean, a click calls downloadUpdate with mUpdateNotifyListener, which
                // moves the view to 3 and then to 5 or 6.
                int mCurrentStatus = mUpdateTextView.getCurrentStatus();
                if (mCurrentStatus == 4
                        || mCurrentStatus == 6
                        || mCurrentStatus == 3
                        || mCurrentStatus == 1) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    Toast.makeText(AboutActivity.this, R.string.error_net, Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (mUpdateTextView.getCurrentStatus()) {
                    case 2:
                        if (null != mUpdateBean) {
                            mReporter.reportThirdOption();
                            myBinder.downloadUpdate(mUpdateBean, mUpdateNotifyListener);
                        }
                        break;
                    case 5:
                        // The APK file path comes from ApkUtils.getApkPath applied to the
                        // LAST_CHECK_UPDATE_VERSION preference, which reads as 0 when it was never
                        // stored.
                        ApkUtils.installApk(MainApplication.getInstance(),
                                new File(ApkUtils.getApkPath(PreferenceHelper
                                        .getInstance().getInt("LAST_CHECK_UPDATE_VERSION", 0))));
                        break;
                }
                break;
        }
    }

}
