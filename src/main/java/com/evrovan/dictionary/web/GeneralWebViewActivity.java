/*
 * Web page screen opened through jumpGeneralWebView with a URL and an optional title.
 * onInitCompleted reads the extras and shows the title when it is non-empty. It then either loads
 * the URL with a loading indicator or, when no network is available, shows a network-error view.
 * The error view's retry button repeats the network check and the load, and the indicator is
 * hidden once progress passes 80 or the page finishes. Long presses on the web view are consumed.
 */
package com.evrovan.dictionary.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.utils.NetworkUtils;

public class GeneralWebViewActivity extends BaseWebviewActivity implements View.OnClickListener{

    public static final String GENERAL_WEB_URL = "GENERAL_WEB_URL";
    public static final String GENERAL_WEB_TITLE = "GENERAL_WEB_TITLE";
    private View mErrorNetView;
    private View mReloadView;
    private TextView mTitleView;
    private View mLoadingView;
    private String mTitle;
    private String mUrl;

    public static void jumpGeneralWebView(Context context, String url) {
        // An empty title leaves the title view as laid out, because onInitCompleted skips empty
        // titles.
        jumpGeneralWebView(context, url, "");
    }

    public static void jumpGeneralWebView(Context context, String url, @Nullable String title) {
        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        intent.putExtra(GENERAL_WEB_URL, url);
        intent.putExtra(GENERAL_WEB_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // back closes the screen. net_click retries: when the network is now available it hides
        // the error view, loads the URL and shows the indicator; otherwise it shows a toast.
        if(id == R.id.back){
            this.finish();
        }else if(id == R.id.net_click){
            if (NetworkUtils.isNetworkAvailable(this)) {
                mErrorNetView.setVisibility(View.GONE);
                mWebView.loadUrl(mUrl);
                mLoadingView.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(GeneralWebViewActivity.this, R.string.toast_error_net, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

    }

    @Override
    protected void onProgressChange(int newProgress) {
        super.onProgressChange(newProgress);
        // The indicator is hidden early, before onPageFinished, once progress goes above 80; a
        // progress of exactly 80 keeps it shown.
        if (newProgress > 80) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onInitCompleted(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Concatenating "" turns a missing extra into the text "null" rather than a null
            // reference.
            mUrl = getIntent().getStringExtra(GENERAL_WEB_URL) + "";
            mTitle = getIntent().getStringExtra(GENERAL_WEB_TITLE);
            // The loading view is looked up here and used just below, so this lookup must stay
            // before the network check.
            mLoadingView = findViewById(R.id.horn_progress);
            if(!TextUtils.isEmpty(mTitle)) {
                mTitleView = (TextView) findViewById(R.id.tv_title);
                mTitleView.setText(mTitle);
            }
        }

        findViewById(R.id.back).setOnClickListener(this);
        mErrorNetView = findViewById(R.id.net_work);
        // Without a network the URL is not loaded here; only the retry button in onClick loads it.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            mErrorNetView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        } else {
            mWebView.loadUrl(mUrl);
            mLoadingView.setVisibility(View.VISIBLE);
        }

        mReloadView = findViewById(R.id.net_click);
        mReloadView.setOnClickListener(this);
        // Returning true consumes long presses, so the web view's default long-press handling does
        // not run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_normal;
    }

    @Override
    protected FrameLayout getWebViewWrapper() {
        return (FrameLayout)findViewById(R.id.webview_wrapper);
    }

    @Override
    protected int getLayouId() {
        // The layout given to the base class is the same one that getContentViewId returns.
        return getContentViewId();
    }

    @Override
    protected String canceRequestTag() {
        return null;
    }
}
