/*
 * Drives a thin progress bar view from a WebView's page-progress reports. setProgress filters
 * reports by url and records started urls in loadingUrls; for reports of 40 or more it runs a
 * short animator that ends in updateProgress(-1). updateProgress sizes the bar from the WebView
 * width and starts a single show animation that grows the bar along a two-phase curve. A -1
 * replaces that animation with a quick hide that widens the bar to full width, hides it and
 * notifies the listener. While the hide runs, every update is ignored.
 */
package com.evrovan.dictionary.widgets.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.evrovan.dictionary.config.WapUrls;
import com.taltevel.common.util.LogUtil;
import com.evrovan.dictionary.utils.ProgressAnimator;
import com.taltevel.common.util.DeviceUtil;

import java.util.LinkedList;

/**
 * 根据 WebView 尺寸设定 progress 条
 */

public class WebViewProgressBar {
    private View webView;
    private View progressView;
    /**
     * Receives onUrlStarted from setProgress and onFinished at the end of either animation; may be
     * null.
     */
    private ProgressListener listener;
    /**
     * WebView尺寸
     */
    private int progressWidth;
    /**
     * progress条的padding
     */
    private int paddingPx;
    /**
     * progress条可用长度
     */
    private float usableWidth;

    /**
     * Activity
     */
    private Activity activity;
    /**
     * Progress条开始动画宽度占用百分比(0-1间)
     */
    private float startFraction;

    /**
     * Progress条动画时长
     */
    private int animationDuration;

    /**
     * Progress条显示动画Animator
     */
    private ProgressAnimator showAnimator;

    /**
     * 已开始加载的 Urls
     */
    private LinkedList<String> loadingUrls;

    /**
     * Progress条隐藏动画Animator
     */
    private ProgressAnimator hideAnimator;

    /**
     * WebView 宽度是否正确获取
     */
    private boolean widthMeasured = false;

    /**
     * 上一次进度为 100 时的 url
     */
    private String lastUrl;

    /**
     * 设置进度情况
     * @param progress 进度
     * @param url 当前 url
     */
    public void setProgress(int progress,String url) {

        LogUtil.logInfoWithTag("WebViewProgressBarWrapper", "setProgress progress/url = "+progress+"/"+url);

        // Any failure inside is caught and printed, one thrown by the listener included, so a bad
        // report never escapes to the caller.
        try {
            // Reports with no url, with the blank page url, or arriving before loadingUrls exists
            // change nothing, not even lastUrl.
            if (loadingUrls != null && url != null && !url.equals(WapUrls.blankUrl)) {
                if (progress >= 40) {
                    if (progress == 100){
                        // 同一 url 连续两次到达 100 时忽略
                        String preUrl = lastUrl;
                        lastUrl = url;
                        // A url first reported at 40-99 is already listed, so its 100 only removes
                        // it, because the finishing animation already ran. Example: 50 for U adds
                        // U; 100 for U removes it and returns with lastUrl = U.
                        if (loadingUrls.contains(url)) {
                            // 已开始的 url 加载完成，移除
                            loadingUrls.remove(url);
                            return;
                        }else {
                            // Continuing the example, a second 100 for U is no longer listed but
                            // equals preUrl, so it is dropped. lastUrl is reset to empty after
                            // every report that passes these checks, so only back-to-back 100s
                            // count as repeats.
                            if (lastUrl.equals(preUrl)){
                                return;
                            }
                        }
                    }else {
                        // Only the first report of 40-99 for a url starts the finish; later ones
                        // for that url return here.
                        if (loadingUrls.contains(url)){
                            return;
                        }
                    }
                    // Recorded so that the matching 100 report is absorbed by the check above.
                    loadingUrls.add(url);
                    if (listener != null) {
                        listener.onUrlStarted(url);
                    }

                    // A 50 ms linear run: its updates call updateProgress with 90 to 100, which
                    // only starts the show animation if none exists, and its end sends -1 to
                    // finish the bar.
                    ProgressAnimator animator = new ProgressAnimator();
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setDuration(50);
                    animator.setListener(new ProgressAnimator.ProgressAnimatorListener() {
                        @Override
                        public void onUpdate(float fraction) {
                            // 进度超过40时，90 ~ 100
                            updateProgress((int)(90 + fraction * 10));
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onEnd() {
                            // 进度 100
                            updateProgress(-1);
                        }

                    });
                    animator.start();
                }
                else {
                    // 进度小于40时
                    updateProgress(progress);
                }

                // 重置lastUrl
                lastUrl = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a progress value or -1 for done; any value other than -1 only ensures that the show
     * animation has started. webView and activity must be set before the first call.
     */
    private void updateProgress(int progress) {
        // 调整 Progress 条尺寸
        if (!widthMeasured) {
            // Until the WebView reports a positive width, the display width is used instead and
            // measuring is retried on the next call.
            progressWidth = webView.getWidth();
            if (progressWidth <= 0) {
                progressWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            }else {
                widthMeasured = true;
            }
            paddingPx = DeviceUtil.dpToPx(12.0F);
            // The show animation adds fraction * usableWidth to paddingPx, so at fraction 1 the
            // bar spans progressWidth. Example: width 1080 with padding 36 gives 1044, and
            // fraction 0.8 gives 36 + 835 = 871 px.
            usableWidth = progressWidth - paddingPx;
        }

        /**隐藏动画未完成时，取消其他逻辑*/
        if (hideAnimator != null){
            // A running hide blocks every update, -1 included, until its onEnd clears the field.
            return;
        }

        if (progressView == null){
            return;
        }

        if (progress == -1){
            // progress == 100, 进度完成

            if (showAnimator != null){
                // 取消showAnimator
                showAnimator.cancel();
                // Cleared before the hide starts, so once the hide ends a later update can create
                // a fresh show animation.
                showAnimator = null;

                // hideAnimator
                hideAnimator = new ProgressAnimator();
                hideAnimator.setDuration(150);

                // The hide widens the bar from its current width to progressWidth over 150 ms;
                // from 871 to 1080 the delta is 209, so halfway the bar is about 975 px.
                final int viewWidth = progressView.getWidth();
                final float widthDelta = progressWidth - viewWidth;
                hideAnimator.setListener(new ProgressAnimator.ProgressAnimatorListener() {
                    @Override
                    public void onUpdate(float fraction) {
                        if (progressView != null) {
                            ViewGroup.LayoutParams params = progressView.getLayoutParams();
                            params.width = (int) (viewWidth + fraction * widthDelta);
                            progressView.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onEnd() {
                        // Cleared first so that updates are accepted again; then the bar is hidden
                        // and the listener is told the load finished.
                        hideAnimator = null;
                        if (progressView != null) {
                            progressView.setVisibility(View.INVISIBLE);
                        }

                        if (getListener() != null) {
                            getListener().onFinished();
                        }

                    }
                });
                hideAnimator.start();
            }
            else {
                // With no show animation running, done only hides the bar, and no onFinished is
                // sent on this path.
                if (progressView != null){
                    progressView.setVisibility(View.INVISIBLE);
                }
            }
        }
        else {

            // Only one show animation exists at a time; repeated values while it runs neither
            // restart it nor speed it up.
            if (showAnimator == null){
                showAnimator = new ProgressAnimator();
                showAnimator.setDuration(animationDuration);
                showAnimator.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        // Two phases, with startFraction strictly between 0 and 1: a square-root
                        // rise to 0.8 at startFraction, then a linear climb to about 0.96 at input
                        // 1. With startFraction 0.5, input 0.125 gives 0.8 * 0.5 = 0.4, and input
                        // 0.75 gives 0.8 + 0.16 * 0.5 = 0.88.
                        if (input < startFraction) {
                            return (float) (0.8f * Math.sqrt(input / startFraction));
                        }
                        else {
                            return 0.8f + (0.15999997f * (input - startFraction)
                                    / (1 - startFraction));
                        }
                    }
                });

                showAnimator.setListener(new ProgressAnimator.ProgressAnimatorListener() {
                    @Override
                    public void onUpdate(float fraction) {
                        if (progressView != null) {
                            ViewGroup.LayoutParams params = progressView.getLayoutParams();
                            params.width = (int) (paddingPx + fraction * usableWidth);
                            progressView.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (progressView != null) {
                            progressView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onEnd() {
                        // If the show animation runs its full duration with no -1, the bar is
                        // hidden and onFinished is sent from here.
                        if (progressView != null) {
                            progressView.setVisibility(View.INVISIBLE);
                        }

                        if (getListener() != null) {
                            getListener().onFinished();
                        }
                    }
                });
                showAnimator.start();
            }
        }
    }

    public ProgressListener getListener() {
        return listener;
    }

    /**
     * Callbacks for the embedding code: onUrlStarted for each url added to loadingUrls, and
     * onFinished when an animation ends with the bar hidden.
     */
    public interface ProgressListener {
        void onUrlStarted(String url);
        void onFinished();
    }
}
