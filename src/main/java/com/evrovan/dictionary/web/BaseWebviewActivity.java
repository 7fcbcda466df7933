/*
 * Base activity that creates a CustomWebView, places it in a container supplied by the subclass,
 * and turns the web view's client and chrome events into overridable hooks. onBaseCreateDone
 * builds and attaches the web view and then calls onInitCompleted, so subclasses can use mWebView
 * from there on. Pause, resume and destroy are passed to WebViewHelper. The back key walks the web
 * view's history before the usual handling.
 */
package com.evrovan.dictionary.web;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.widgets.webview.CustomWebView;
import com.evrovan.dictionary.widgets.webview.WebViewHelper;

abstract public class BaseWebviewActivity extends BaseActivity{

    protected CustomWebView mWebView;

    //返回WebView所在的容器
    abstract protected FrameLayout getWebViewWrapper();
    //返回页面布局的资源Id
    abstract protected int getContentViewId();

    @Override
    protected void onBaseCreateDone(Bundle payload) {
        // The wrapper is fetched before the web view exists. When it is null, the web view is
        // still created but never attached.
        FrameLayout wrapperLayout = getWebViewWrapper();
        //初始化webview
        initWebView();
        if(wrapperLayout != null) {
            wrapperLayout.addView(mWebView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Called last, so mWebView exists and is attached by the time subclasses start loading.
        onInitCompleted(payload);
    }

    /**
     * These hooks are empty, so subclasses override only the events they need.
     */
    protected void onPageFinished(WebView view, String url) {

    }

    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }
    protected void onProgressChange(int newProgress) {

    }
    protected void onReceivedTitle(WebView view, String title){

    }

    //子类可以通过重写来控制url跳转
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This default false is what WebViewClientAdapter.interceptUrl returns unless a subclass
        // overrides this method.
        return false;
    }

    abstract protected void onInitCompleted(Bundle payload);

    private void initWebView() {
        // Activity context gives the WebView a window token for its popups; it is destroyed in onDestroy.
        mWebView = new CustomWebView(this);
        mWebView.setCustomWebViewClient(new WebViewClientAdapter());
        mWebView.setCustomWebChromeClient(new CustomWebView.CustomWebChromeClient(this){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // super runs first, so CustomWebChromeClient's own handling happens before the
                // activity hook.
                super.onProgressChanged(view, newProgress);
                BaseWebviewActivity.this.onProgressChange(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                BaseWebviewActivity.this.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebViewHelper.pauseWebView(mWebView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebViewHelper.resumeWebView(mWebView);
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy() runs.
        WebViewHelper.destroyWebView(mWebView);
        super.onDestroy();
    }


    /**
     * Forwards client events to the activity's hooks. It is an inner class so it can reach the
     * outer activity's overridable methods.
     */
    private class WebViewClientAdapter extends CustomWebView.CustomWebViewClient {
        @Override
        protected boolean interceptUrl(WebView view, String url) {
            return BaseWebviewActivity.this.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            BaseWebviewActivity.this.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            BaseWebviewActivity.this.onPageFinished(view, url);
        }



        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because of the && order, tryGoBack is tried only for the back key. When it returns true
        // the key is consumed; otherwise normal handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.tryGoBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
