/*
 * Lists the signed-in user's collected words, opens one in the translator on tap, and drops it
 * from the list when its star is tapped. Loads start on every resume, after a successful login,
 * and from the network and server retry buttons. Each answer hides the loading overlay and reveals
 * either the list or the login, empty, network or server-error panel. mPresenter must be assigned
 * in onBaseCreateDone before onResume first calls prepare().
 */
package com.evrovan.dictionary.home.mine.glossary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.base.Presenter;
import com.evrovan.dictionary.bean.SortableTranslate;
import com.evrovan.dictionary.login.SogouLoginEntryActivity;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.utils.NetworkUtils;

import java.util.TreeSet;

/**
 * Screen listing collected words; every load goes through the presenter, which answers through the
 * GlossaryView callbacks.
 */
public class GlossaryActivity extends BaseActivity implements View.OnClickListener, GlossaryAdapter.OnItemActionListener, GlossaryContract.GlossaryView {
    private static final String TAG = GlossaryActivity.class.getSimpleName();
    ImageView mBack;
    TextView mTitle;
    View mLoadingWrapper;
    ImageView mLoadingImg;
    RecyclerView mGlossaryList;
    View mUnloginView;
    View mEmptyView;
    View mNetworkView;
    View mRefreshView;
    View mServerErrorView;
    View mServerReloadView;
    GlossaryAdapter mAdapter;
    GlossaryPresenter mPresenter;
    AnimationDrawable mLoadingDrawable;
    private ObjectAnimator mAnimator;

    public static void startGlossary(Context context) {
        context.startActivity(new Intent(context, GlossaryActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn_back:
                finish();
                break;

            case R.id.glossary_login:
                gotoLogin();
                break;

            case R.id.net_click:
                // The network panel is hidden and the overlay shown only when a connection exists;
                // otherwise the panel stays and a toast is shown, so the user can retry.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    mNetworkView.setVisibility(View.GONE);
                    showLoading();
                    mPresenter.prepare();
                } else {
                    Toast.makeText(this, R.string.toast_error_net, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.server_reload:
                // Unlike the network retry, no loading overlay is shown here; prepare() itself
                // re-checks the network and the login.
                mServerErrorView.setVisibility(View.GONE);
                mPresenter.prepare();
                break;
        }
    }

    @Override
    public void onClickCollect(SortableTranslate translate, int position) {
        mPresenter.toggleCollect(translate);
        mAdapter.getItems().remove(position);
        mAdapter.notifyItemRemoved(position);
        if (mAdapter.getItems().size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClickItem(SortableTranslate translate) {
        // Sends the analytics record, then opens the translator with the entry's source and
        // translated text.
        mPresenter.onItemClick(translate);
        TextTranslatorActivity.startTextTranslate(this, TextTranslatorActivity.FROM_COLLECT_TRANSLATOR,
                translate.originalText, translate.translatedText);
    }

    @Override
    public void updateList(TreeSet<SortableTranslate> list) {
        // The adapter and layout manager are created on the first successful load and reused
        // afterwards, so later loads only swap the items.
        if (mAdapter == null) {
            mAdapter = new GlossaryAdapter(this, this);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mGlossaryList.setLayoutManager(manager);
            mGlossaryList.setAdapter(mAdapter);
        }
        dismissLoading();
        mAdapter.replaceItems(list);
    }

    @Override
    public void showUnLogin() {
        dismissLoading();
        mUnloginView.setVisibility(View.VISIBLE);
    }

    @Override
    public void emptyList() {
        dismissLoading();
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        dismissLoading();
        if (mServerErrorView != null) mServerErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetError() {
        // Reached when prepare() finds no connection; the panel's net_click button retries.
        mNetworkView.setVisibility(View.VISIBLE);
        hideLoading();
    }

    private void gotoLogin() {
        // Request code 1 is what onActivityResult matches before reloading after login.
        SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(this, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to the screen, so the list reflects changes made while away.
        mPresenter.prepare();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // returning from a successful login started by gotoLogin()
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // No view callback hides the login panel, so it is cleared here before reloading.
            mUnloginView.setVisibility(View.GONE);
            mPresenter.prepare();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_glossary;
    }

    @Override
    protected void onBaseCreateDone(Bundle bundle) {
        initView();
        mTitle.setText("生词本");
        // Built after initView, because the presenter's callbacks touch the views found there.
        GlossaryActivity.this.mPresenter = new GlossaryPresenter(this);
        showLoading();
    }

    @Override
    protected String canceRequestTag() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the frame animation and the fade animator so neither keeps running after the
        // screen is gone.
        dismissLoading();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.iv_btn_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mLoadingWrapper = findViewById(R.id.tran_loading_father);
        // The loading overlay has no case in onClick. Registering the listener makes it clickable,
        // so it absorbs taps meant for views beneath it while loading.
        mLoadingWrapper.setOnClickListener(this);
        mLoadingImg = (ImageView) findViewById(R.id.tran_loading_img);
        mGlossaryList = (RecyclerView) findViewById(R.id.glossary_list);
        mUnloginView = findViewById(R.id.glossary_login);
        mUnloginView.setOnClickListener(this);
        mEmptyView = findViewById(R.id.glossary_empty);
        mNetworkView = findViewById(R.id.net_work);
        mRefreshView = findViewById(R.id.net_click);
        mRefreshView.setOnClickListener(this);
        mServerErrorView = findViewById(R.id.server_error);
        mServerReloadView = findViewById(R.id.server_reload);
        mServerReloadView.setOnClickListener(this);
    }

    private void showLoading() {
        if (mLoadingDrawable == null) {
            // Cached on first use; the cast requires the loading image to be an animation-list
            // drawable.
            mLoadingDrawable = (AnimationDrawable) mLoadingImg.getDrawable();
        }
        if (mAnimator == null) {
            // Built once and restarted on each call, fading the overlay from transparent to opaque
            // over 300 ms.
            mAnimator = ObjectAnimator.ofFloat(mLoadingWrapper, "alpha", 0f, 1f);
            mAnimator.setDuration(300L);
        }
        mAnimator.start();
        mLoadingWrapper.setVisibility(View.VISIBLE);
        mLoadingDrawable.start();
    }

    private void hideLoading() {
        // The null checks let this run whether or not showLoading has created the animator and the
        // drawable.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mLoadingDrawable != null) {
            mLoadingDrawable.stop();
        }
        if (mLoadingWrapper != null) {
            mLoadingWrapper.setVisibility(View.GONE);
        }
    }

    private void dismissLoading() {
        hideLoading();
    }
}
