/*
 * Base screen class that fixes the creation order for subclasses and ties lifecycle events to
 * shared services. onCreate is final, so subclasses shape it only through the hooks it calls in a
 * fixed order. onResume and onPause report the page to two analytics helpers under the runtime
 * class name and keep a paused flag. onDestroy undoes event bus registration, cancels pending HTTP
 * requests by tag and releases the presenter. Subclasses can intercept the back key through
 * onBackKeyDown.
 */
package com.evrovan.dictionary.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.evrovan.dictionary.callback.HttpRequests;
import com.evrovan.dictionary.datareport.UmengAnalytics;
import com.evrovan.dictionary.utils.EventBusHelper;
import com.evrovan.plus.SogouPlus;

public abstract class BaseActivity extends FragmentActivity {
    public static final int INVALID_REQUEST_CODE = -1;

    /**
     * 默认竖屏
     */
    protected boolean needPortrait() {
        return true;
    }

    /**
     * 是否注册eventBus,默认不注册
     */
    protected boolean isNeedBus() {
        return false;
    }

    protected abstract int getLayouId();

    protected abstract void onBaseCreateDone(Bundle savedInstanceState);

    @Nullable
    protected abstract String canceRequestTag();

    protected Presenter getPresenter() {
        return null;
    }

    protected void onCreateBefore(Bundle savedInstanceState) {

    }

    /**
     * onCreateBefore runs before the layout exists, and the layout is set before bus registration
     * and onBaseCreateDone, so subclasses can look up views in onBaseCreateDone.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateBefore(savedInstanceState);
        if (needPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(getLayouId());
        if (isNeedBus()) {
            EventBusHelper.register(this);
        }
        onBaseCreateDone(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are reset on every resume, so isFinishOrDestroy and isOnPaused reflect the
        // latest lifecycle state.
        isDestroy = false;
        isOnPaused = false;

        SogouPlus.onResume(this);
        UmengAnalytics.onResume(this);
        UmengAnalytics.onPageStart(getActName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnPaused = true;
        SogouPlus.onPause(this);
        UmengAnalytics.onPause(this);
        UmengAnalytics.onPageEnd(getActName());
    }

    private String getActName() {
        return this.getClass().getName();
    }

    private boolean isDestroy = false;

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void onDestroy() {
        // Set first so isFinishOrDestroy reports true to code run during teardown. isNeedBus is
        // checked again here, so its result must not change between create and destroy.
        isDestroy = true;
        if (isNeedBus()) {
            EventBusHelper.unregister(this);
        }
        Presenter pre = getPresenter();
        if (pre != null) {
            // Requests under the presenter's tag are cancelled before release; an empty tag only
            // skips the cancel, and the presenter is still released.
            if (!TextUtils.isEmpty(pre.getRequestTag())) {
                HttpRequests.cancelRequests(pre.getRequestTag());
            }
            pre.release();
        }
        super.onDestroy();
        // Runs after super.onDestroy; a null or empty tag from canceRequestTag cancels nothing.
        String cancelTag = canceRequestTag();
        if (!TextUtils.isEmpty(cancelTag)) {
            HttpRequests.cancelRequests(cancelTag);
        }
    }

    protected boolean onBackKeyDown() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true from onBackKeyDown consumes the back key; false falls through to the
            // framework's normal back handling.
            if (onBackKeyDown()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True once finish has been called or onDestroy has run.
     */
    public boolean isFinishOrDestroy() {
        return this.isFinishing() || isDestroy;
    }

    private boolean isOnPaused = false;

    public boolean isOnPaused() {
        return isOnPaused;
    }
}
