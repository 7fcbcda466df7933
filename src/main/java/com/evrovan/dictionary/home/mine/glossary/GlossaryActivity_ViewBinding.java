/*
 * Binds a GlossaryActivity to its layout. The constructor resolves each id under source into the
 * activity's fields. Clicks on five of those views (back, loading overlay, login prompt, network
 * refresh and server reload) go to the activity's single onViewClicked. The binding keeps those
 * five views itself, so one unbind call can null the fields and detach the listeners.
 */
package com.evrovan.dictionary.home.mine.glossary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrovan.dictionary.R;

public class GlossaryActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to reject a second call.
     */
    private GlossaryActivity target;

    /**
     * Like the other View fields here, this holds a clickable view only so unbind can remove its
     * listener.
     */
    private View viewBack;

    private View viewServerReload;

    private View viewLoadingWrapper;

    private View viewUnlogin;

    private View viewRefresh;

    /**
     * Must run on the main thread. A missing id or a view of the wrong type throws an
     * IllegalStateException naming the quoted field, and any earlier fields stay assigned.
     */
    @UiThread
    public GlossaryActivity_ViewBinding(final GlossaryActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_btn_back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.iv_btn_back, "field 'mBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // One handler serves all five clickable views, so the activity must branch on v's
                // id. A repeat tap on any debounced view before the main thread re-enables clicks
                // is ignored.
                target.onViewClicked(v);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        // The ids tran_loading_father and net_click are also looked up by HomeTransFragment's
        // binding, so both layouts must contain views with these ids.
        view = Utils.findRequiredView(source, R.id.tran_loading_father, "field 'mLoadingWrapper' and method 'onViewClicked'");
        target.mLoadingWrapper = view;
        viewLoadingWrapper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLoadingImg = Utils.findRequiredViewAsType(source, R.id.tran_loading_img, "field 'mLoadingImg'", ImageView.class);
        target.mGlossaryList = Utils.findRequiredViewAsType(source, R.id.glossary_list, "field 'mGlossaryList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.glossary_login, "field 'mUnloginView' and method 'onViewClicked'");
        target.mUnloginView = view;
        viewUnlogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The empty, network and server error views get no listener. Only their fields are set
        // here and later nulled.
        target.mEmptyView = Utils.findRequiredView(source, R.id.glossary_empty, "field 'mEmptyView'");
        target.mNetworkView = Utils.findRequiredView(source, R.id.net_work, "field 'mNetworkView'");
        view = Utils.findRequiredView(source, R.id.net_click, "field 'mRefreshView' and method 'onViewClicked'");
        target.mRefreshView = view;
        viewRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mServerErrorView = Utils.findRequiredView(source, R.id.server_error, "field 'mServerErrorView'");
        view = Utils.findRequiredView(source, R.id.server_reload, "field 'mServerReloadView' and method 'onViewClicked'");
        target.mServerReloadView = view;
        viewServerReload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Call once. A second call throws, and code overriding this method must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        GlossaryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mTitle = null;
        target.mLoadingWrapper = null;
        target.mLoadingImg = null;
        target.mGlossaryList = null;
        target.mUnloginView = null;
        target.mEmptyView = null;
        target.mNetworkView = null;
        target.mRefreshView = null;
        target.mServerErrorView = null;
        target.mServerReloadView = null;

        // Listeners are detached through the stored views, since the activity fields were nulled
        // above. This also drops each listener's reference to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewLoadingWrapper.setOnClickListener(null);
        viewLoadingWrapper = null;
        viewUnlogin.setOnClickListener(null);
        viewUnlogin = null;
        viewRefresh.setOnClickListener(null);
        viewRefresh = null;
        viewServerReload.setOnClickListener(null);
        viewServerReload = null;
    }
}
