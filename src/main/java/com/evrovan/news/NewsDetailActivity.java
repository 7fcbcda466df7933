/*
 * Shows one news article in the shared WebView activity, opened through jumpNews with URL and
 * title extras. onInitCompleted binds the views and uses spliceHttp to set the URL's transmode to
 * the language mode saved from the previous visit. It then loads the page and posts a simulated
 * progress counter and a 10-second timeout on the WebView. Progress, page-finish and error
 * callbacks cancel those runnables and switch between the preparing, loading, error and content
 * views, while NewsReporter records page, switch, share and stay-time events. onDestroy stores the
 * mode for the next visit.
 */
package com.evrovan.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.base.PreferenceHelper;
import com.evrovan.dictionary.share.ShareShower;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.dictionary.web.BaseWebviewActivity;
import com.evrovan.dictionary.widgets.NewsSelectView;
import com.evrovan.passportsdk.IResponseUIListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class NewsDetailActivity extends BaseWebviewActivity implements View.OnClickListener {

    public static final String NEWS_URL = "news_url";
    public static final String NEWS_ZH_WORD = "news_zh_word";
    public static final String NEWS_ORIGINAL = "news_original";
    public static final String NEWS_TITLE = "news_word";
    public static final String NEWS_DATE = "news_date";
    public static final int MODE_ORIGIN = 666;
    public static final int MODE_TRANSLATION = 777; //双语
    private View mNormalViewGroup;
    private String mUrl;
    /**
     * Set once the timeout fires; onPageFinished ignores finishes while it is set, until a retry
     * clears it.
     */
    private boolean mTimeOut;
    private NewsReporter mReporter;
    /**
     * Stays true until the first page finish that was not cut off by the timeout. While it is
     * true, load errors show the bad-error view, and that first finish swaps the preparing view
     * for the content.
     */
    private boolean mFirstLoad = true;
    private ProgressBar mProgressBar;
    private TextView mLoadingText;
    private NewsSelectView mSelectView;

    private View mPreViewGroup;
    private View mLoadingView;
    private View mBadErrorView;
    private View mNetErrorView;
    private long mStartTime; //首次页面加载完成的time
    private String mZhTitle;
    private View mTransFailedView;
    private String mTitle;
    /**
     * Holds MODE_ORIGIN or MODE_TRANSLATION. It is read from preferences in spliceHttp, changed by
     * the select listener and written back in onDestroy.
     */
    private int mMode;
    private String mOriginal;
    private View mOtherLoadingView;
    private ImageView mOtherLoadingImg;
    private Animation mRotateAnim;
    private ShareShower mShareShower;

    /**
     * Posted with a 10-second delay at start and on retry, and removed once real progress passes
     * 95. If it fires first, it shows the bad-error view, marks the timeout and stops the load.
     */
    private final Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            showBadError();
            mTimeOut = true;
            mWebView.stopLoading();
        }
    };
    private int mProgressValue;
    /**
     * Runs 500 ms after stepping back in history. If the WebView is back at the article URL, the
     * select view returns to the type for the current mode and the failure banner is hidden.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if(mWebView.getUrl().equals(mUrl)){
                switch (mMode){
                    case MODE_ORIGIN:
                        mSelectView.setType(2);
                        break;
                    case MODE_TRANSLATION:
                        mSelectView.setType(3);
                        break;
                }

                mTransFailedView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Fakes progress while the page loads. From 0 it adds 4 every 100 ms up to 80 (20 steps, about
     * 2 s), then 1 every 800 ms up to 90 (another 8 s), then stops posting itself.
     * onProgressChange takes over above 90.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mProgressValue < 80) {
                mProgressValue+=4;
                mLoadingText.setText("玩命加载" + mProgressValue + "%");
                mProgressBar.setProgress(mProgressValue);
                mWebView.postDelayed(this, 100);
            } else if (mProgressValue < 90) {
                mProgressValue++;
                mLoadingText.setText("玩命加载" +mProgressValue + "%");
                mProgressBar.setProgress(mProgressValue);
                mWebView.postDelayed(this, 800);
            }
        }
    };

    /**
     * These five extras are read back in spliceHttp.
     */
    public static void jumpNews(Context context,String url,String original,String title,String zhTitle,String date){
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(NEWS_DATE,date);
        intent.putExtra(NEWS_TITLE,title);
        intent.putExtra(NEWS_ORIGINAL,original);
        intent.putExtra(NEWS_ZH_WORD,zhTitle);
        intent.putExtra(NEWS_URL,url);
        context.startActivity(intent);
    }

    /**
     * Shows the spinner overlay for pages outside the article path. The image and animation are
     * created once and reused, and clearAnimation before startAnimation restarts a rotation that
     * is already running.
     */
    private void showOtherLoading(){
        mOtherLoadingView.setVisibility(View.VISIBLE);
        if (mOtherLoadingImg == null)
            mOtherLoadingImg = (ImageView) findViewById(R.id.news_other_loading_img);
        if (mRotateAnim == null) {
            mRotateAnim = AnimationUtils.loadAnimation(this,R.anim.anim_rotate_infinite);
            mRotateAnim.setInterpolator(new LinearInterpolator());
        }

        mOtherLoadingImg.clearAnimation();
        mOtherLoadingImg.startAnimation(mRotateAnim);
        mTransFailedView.setVisibility(View.INVISIBLE);

    }

    /**
     * Null checks let this run from onKeyDown or onPageFinished before showOtherLoading has looked
     * up the image.
     */
    private void hideOtherLoading(){
        if (mOtherLoadingView != null)
            mOtherLoadingView.setVisibility(View.GONE);
        if (mOtherLoadingImg != null)
            mOtherLoadingImg.clearAnimation();
    }

    /**
     * Both error views reset the simulated progress to 0 and cancel its runnable, so a retry
     * restarts the counter from 0. They differ only in which error view is shown.
     */
    private void showNetError() {
        mProgressValue = 0;
        mProgressBar.setProgress(0);
        mNetErrorView.setVisibility(View.VISIBLE);
        mBadErrorView.setVisibility(View.GONE);
        mWebView.removeCallbacks(mProgressRunnable);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showBadError() {
        mProgressValue = 0;
        mProgressBar.setProgress(0);
        mNetErrorView.setVisibility(View.GONE);
        mBadErrorView.setVisibility(View.VISIBLE);
        mWebView.removeCallbacks(mProgressRunnable);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        mNetErrorView.setVisibility(View.GONE);
        mBadErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_back:
            case R.id.news_loading_close:
                // Back and loading-close first step back through the WebView history. Only when
                // there is no history does the activity finish; otherwise the select view is
                // restored once the navigation settles.
                if (!mWebView.tryGoBack()) {
                    finish();
                }else {
                    reUseSelectView();
                }
                break;
            case R.id.news_share:
                if(mShareShower == null){
                    mShareShower = new ShareShower();
                }

                // The shared link always points at translation mode, whatever mode is being read.
                String shareUrl = mUrl.replaceAll("transmode=original", "transmode=translation");
                mShareShower.showShareDialog(this, mTitle, mZhTitle,
                                             true, shareUrl,
                                             new IResponseUIListener() {
                                                 @Override
                                                 public void onSuccess(JSONObject response) {
                                                     Toast.makeText(NewsDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                                                     // Each of the share types 1, 2 and 3 triggers its
                                                     // own reporter success callback; any other value
                                                     // only shows the toast.
                                                     switch(mShareShower.getType()){
                                                         case 1:
                                                             mReporter.onQQShareSuccess();
                                                             break;
                                                         case 2:
                                                             mReporter.onWeChatShareSuccess();
                                                             break;
                                                         case 3:
                                                             mReporter.onMomentsShareSuccess();
                                                             break;
                                                     }
                                                 }

                                                 @Override
                                                 public void onFail(int failCode, String failMsg) {
                                                     Toast.makeText(NewsDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                                                 }
                                             });

                // Picking a share target is reported here, separately from the success callbacks
                // above. The listener is replaced on every share click.
                mShareShower.setShareListener(new ShareShower.ShareListener() {
                    @Override
                    public void onQqShare(String url) {
                        mReporter.onClickQQ();
                    }

                    @Override
                    public void onWeChatShare(boolean isFriend,String url) {
                        if(!isFriend){
                            mReporter.onClickWeChat();
                        }else{
                            mReporter.onClickMoments();
                        }
                    }

                    @Override
                    public void onShareDismiss() {

                    }
                });
                break;
            case R.id.news_trans_failed_close:
                mTransFailedView.setVisibility(View.GONE);
                break;
            case R.id.news_net_error_retry:
            case R.id.news_bad_error_retry:
                // Without network the retry only shows the net-error view and leaves the timers
                // untouched.
                if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                    showNetError();
                    break;
                }
                // Clearing mTimeOut lets onPageFinished act again. The pending timeout is removed
                // first so only one 10-second timer runs, and progress restarts 500 ms later from
                // the 0 the error view left.
                mTimeOut = false;
                mWebView.removeCallbacks(mTimeOutRunnable);
                mWebView.postDelayed(mTimeOutRunnable, 10000);
                mWebView.postDelayed(mProgressRunnable, 500);
                showLoading();
                mWebView.loadUrl(mUrl);
                break;
        }
    }

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // After the first load, errors from later navigations leave the current view as it is.
        if(mFirstLoad){
            showBadError();
        }
    }

    private void reUseSelectView() {
        // Removing the pending check first keeps at most one queued when back is pressed
        // repeatedly.
        mWebView.removeCallbacks(mRunnable);
        mWebView.postDelayed(mRunnable, 500);
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true cancels the navigation when there is no network.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
            return true;
        }
        //非转码页面，显示加载中
        if (!url.contains(com.evrovan.dictionary.net.ApiConfig.getNewsHost() + "/ntcnews")) {
            // Any URL outside the news host's /ntcnews path counts as a non-transcoded page: the
            // spinner is shown, the select view is set to type 1 and the failure banner is hidden.
            // onDestroy treats type 1 as an original page when reporting stay time.
            showOtherLoading();
            mSelectView.setType(1);
            mTransFailedView.setVisibility(View.GONE);
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    protected void onProgressChange(int progress) {
        super.onProgressChange(progress);
        // Above 90, real progress replaces the simulated counter. Above 95 the timeout is
        // cancelled, so a slow finish after that point is not treated as a failure.
        if (progress > 90) {
            mWebView.removeCallbacks(mProgressRunnable);
            mLoadingText.setText("玩命加载" + progress + "%");
            mProgressBar.setProgress(progress);
        }

        if (progress > 95) {
            mWebView.removeCallbacks(mTimeOutRunnable);
        }
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A finish after the timeout is ignored, so the bad-error view stays visible.
        if (!isFinishOrDestroy() && !mTimeOut) {
            if (mFirstLoad) {
                mPreViewGroup.setVisibility(View.GONE);
                mNormalViewGroup.setVisibility(View.VISIBLE);
                mStartTime = System.currentTimeMillis();
                mFirstLoad = false;
                // The first finish falls into one of three cases. If the article URL itself
                // finished on the transcode path, a transcode page and its language are reported.
                // An article URL outside that path shows the failure banner and is reported as an
                // original page. A transcode article that finished on another URL is still
                // reported as transcode.
                if (mUrl.equals(url) && mUrl.contains(com.evrovan.dictionary.net.ApiConfig.getNewsHost() + "/ntcnews")) {
                    mReporter.onTranscodePageOpened();
                    mReporter.reportTranscodeLanguage(mMode == MODE_ORIGIN);
                } else if (!mUrl.contains(com.evrovan.dictionary.net.ApiConfig.getNewsHost() + "/ntcnews")) {
                    mTransFailedView.setVisibility(View.VISIBLE);
                    mReporter.onOriginalPageOpened();
                } else {
                    mReporter.onTranscodePageOpened();
                    mReporter.reportTranscodeLanguage(mMode == MODE_ORIGIN);
                }
            }
            hideOtherLoading();
        }
    }

    @Override
    protected void onInitCompleted(Bundle savedInstanceState) {
        mReporter = new NewsReporter();
        findViewById(R.id.news_back).setOnClickListener(this);
        findViewById(R.id.news_share).setOnClickListener(this);
        mTransFailedView = findViewById(R.id.news_trans_failed);
        findViewById(R.id.news_trans_failed_close).setOnClickListener(this);
        mSelectView = (NewsSelectView) findViewById(R.id.news_switch);
        mProgressBar = (ProgressBar) findViewById(R.id.news_loading_bar);
        mPreViewGroup = findViewById(R.id.news_prepare_view);
        mNormalViewGroup = findViewById(R.id.news_normal_view);
        mBadErrorView = findViewById(R.id.news_bad_error);
        mLoadingView = findViewById(R.id.news_loading);
        mLoadingText = (TextView) findViewById(R.id.news_loading_progress);
        View webViewClose = findViewById(R.id.news_loading_close);
        mNetErrorView = findViewById(R.id.news_net_error);
        findViewById(R.id.news_net_error_retry).setOnClickListener(this);
        findViewById(R.id.news_bad_error_retry).setOnClickListener(this);
        webViewClose.setOnClickListener(this);
        // spliceHttp needs mSelectView, found above, and also sets mTitle, mZhTitle, mOriginal and
        // mMode.
        mUrl = spliceHttp();
        JsBridge bridge = new JsBridge();
        // Pages call the bridge below under the name JSInvoker.
        mWebView.addJavascriptInterface(bridge, "JSInvoker");
        mSelectView.setSelectListener(new NewsSelectView.NewsSelectListener() {
            @Override
            public void onSwitchToEn() {
                // Switching language runs a page script that rewrites the loaded page from its
                // cached copy instead of reloading. The chosen mode is saved in onDestroy.
                mWebView.loadUrl("javascript:sogouTranspageWriteCachedOriginal()");
                mSelectView.setTransSelected(true);
                mMode = MODE_ORIGIN;
                mReporter.onSwitchToEnglish();
            }

            @Override
            public void onSwitchToEnzh() {
                mWebView.loadUrl("javascript:sogouTranspageWriteCachedTranslation()");
                mSelectView.setTransSelected(true);
                mMode = MODE_TRANSLATION;
                mReporter.onSwitchToBilingual();
            }
        });
        mOtherLoadingView = findViewById(R.id.news_other_loading_layout);
        mWebView.loadUrl(mUrl);
        // Timers start together with the load. With no network the net-error view appears at once
        // and the progress runnable is cancelled.
        mWebView.postDelayed(mProgressRunnable, 500);
        mWebView.postDelayed(mTimeOutRunnable, 10000);
        if(!NetworkUtils.isNetworkAvailable(this)){
            showNetError();
        }
    }

    private String spliceHttp() {
        // Returns "" when there is no intent.
        if (getIntent() == null) return "";
        String url = getIntent().getStringExtra(NEWS_URL);
        mTitle = "";
        mZhTitle = getIntent().getStringExtra(NEWS_ZH_WORD);
        try {
            URLEncoder.encode(getIntent().getStringExtra(NEWS_DATE), "utf-8");
            mTitle = getIntent().getStringExtra(NEWS_TITLE);
            mOriginal = getIntent().getStringExtra(NEWS_ORIGINAL);
            URLEncoder.encode(mTitle, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Defaults to MODE_TRANSLATION when no mode has been saved.
        mMode = PreferenceHelper.getInstance().getInt("last_news_vistit_lan", MODE_TRANSLATION);

        // The URL's transmode parameter is rewritten to match the mode: in MODE_ORIGIN,
        // "transmode=translation" becomes "transmode=original". A mode other than the two
        // constants, or an exception such as a missing URL, yields "".
        try {
            switch (mMode){
                case MODE_ORIGIN:
                    mSelectView.setType(4);
                    return url.replaceAll("transmode=translation", "transmode=original");
                case MODE_TRANSLATION:
                    mSelectView.setType(5);
                    return url.replaceAll("transmode=original", "transmode=translation");
            }

        }catch (Exception e){

        }

        return "";

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_news;
    }

    @Override
    protected FrameLayout getWebViewWrapper() {
        return (FrameLayout) findViewById(R.id.webview_wrapper);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mShareShower != null){
            mShareShower.dismissDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Stay time is measured from mStartTime, recorded at the first page finish. Select view
        // type 1 counts as an original page and any other type as transcoded. The mode saved here
        // is what spliceHttp reads on the next visit.
        mWebView.removeCallbacks(mRunnable);
        mWebView.removeCallbacks(mProgressRunnable);
        if (mSelectView.getCurrentType() == 1) {
            mReporter.reportOriginalStayTime(String.valueOf(System.currentTimeMillis() - mStartTime));
        } else {
            mReporter.reportTranscodeStayTime(String.valueOf(System.currentTimeMillis() - mStartTime));
        }
        PreferenceHelper.getInstance().putInt("last_news_vistit_lan", mMode);
        super.onDestroy();
    }

    @Override
    protected int getLayouId() {
        return getContentViewId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press hides the spinner overlay. Back is consumed only when the WebView could
        // step back in its history.
        hideOtherLoading();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.tryGoBack()) {
                reUseSelectView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Nullable
    @Override
    protected String canceRequestTag() {
        return null;
    }

    private class JsBridge {
        @JavascriptInterface
        public void disableButton(boolean orange) {
        }

        @JavascriptInterface
        public void selectButton(String mode) {
            // JavaScript interface methods are not called on the UI thread, so the view change is
            // posted to the WebView.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mSelectView.setTransSelected(true);
                }
            });
        }

    }

}
