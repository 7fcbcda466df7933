/*
 * Base fragment that inflates the subclass layout into mRootView, runs onBeforeCreate and then
 * onCreateViewDone, and registers with the event bus when isNeedBus is true. onDestroyView
 * releases the presenter and unregisters. onCreateView and onHiddenChanged are final, so
 * subclasses use the hooks instead.
 */
package com.evrovan.dictionary.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.dictionary.utils.EventBusHelper;

public abstract class BaseFragment extends Fragment {
    protected View mRootView;

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container because the fragment manager adds the
        // returned view; both hooks run afterwards, so mRootView is already set inside them.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        onBeforeCreate(savedInstanceState);
        onCreateViewDone(savedInstanceState);
        if (isNeedBus()) {
            EventBusHelper.register(this);
        }
        return mRootView;
    }

    /**
     * 子类需要EventBus通讯功能需要重写该方法
     */
    protected boolean isNeedBus() {
        return false;
    }

    protected void onBeforeCreate(@Nullable Bundle savedInstanceState) {

    }

    protected abstract int getLayoutId();

    protected abstract void onCreateViewDone(Bundle savedInstanceState);

    protected abstract Presenter getPresenter();

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getPresenter may return null; only release is called here, and no requests are
        // cancelled.
        Presenter pre = getPresenter();
        if (pre != null) {
            pre.release();
        }
        if (isNeedBus()) {
            EventBusHelper.unregister(this);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onCustomHiddenChange(hidden);
    }

    protected void onCustomHiddenChange(boolean hidden) {

    }

    private boolean mFirstTimeIn = true;

    /**
     * Also true when the fragment is detached and has no activity.
     */
    public boolean isFinishing() {
        Activity act = getActivity();
        return act == null || act.isFinishing();
    }
}
