/*
 * Shows a server-supplied pre-roll image ad over a host ViewGroup with a skip countdown, and
 * handles clicks on it. Callers set the parent view and playback item, then call playAd. playAd
 * checks a one-shot skip flag and a per-period play cap, then hands an AdLoadTask to TaskExecutor;
 * that task fetches the ad and image, builds the views and starts an AdCountdown whose finish
 * removes the ad and reports success. State is shared through the single instance's
 * package-private fields and the static context and adContainer. finishAd and reset tear down the
 * views, drop the instance and container, and clear oadInProgress so that an ad still loading is
 * not shown.
 */
package com.valsaro.player.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.api.SohuPlayVideoByApp;
import com.valsaro.player.config.AppContext;
import com.valsaro.player.config.PlayerConfig;
import com.valsaro.player.config.UserPrefs;
import com.valsaro.player.entity.AdItem;
import com.valsaro.player.util.AdIntervalConfig;
import com.valsaro.player.model.PlayItem;
import com.valsaro.player.sohuvideoapp.ApkDownloader;
import com.valsaro.player.sohuvideoapp.ClientAppHelper;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.tools.Logger;
import com.valsaro.player.tools.TaskExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 从服务器获取片头并显示
 * 
 */
public class ServerAdPlayer {
	/**
	 * Created lazily by getInstance and cleared by finishAd and reset, so the next getInstance
	 * call builds a fresh player.
	 */
	private static ServerAdPlayer instance = null;
    /**
     * Read by shouldPlayAd for the server-ad switch and the maximum number of plays per period.
     */
    private static PlayerConfig config;
    /**
     * Set true by showAd once an ad is about to be attached. Every failure path, the countdown
     * finish and removeAd set it back to false.
     */
    boolean adShowing = false;// 是否正在显示片头

    /**
     * Called by AdCountdown when its time runs out; showAd installs an AdFinishListener here.
     */
    public interface OnCountdownFinish {
        void onFinish();
    }

    /**
     * For a shown ad the call order is onAdPrepared from playAd, onAdShown once attached, then
     * onAdResult(true, 0). Plays rejected in playAd get only onAdResult(false, 2 or 3). Load or
     * attach failures get onAdPrepared and then (false, 4), and a cancelled load gets (false, 0).
     */
    public interface AdPlayListener {
        void onAdPrepared();

        void onAdShown();

        /**
         * 片头播放结果
         * 
         * @param success 片头是否播放成功
         * @param adError 错误码 0：无错误或不再显示片头 2、不需要播放片头(需要请调用setNeedPlayOad ) 3、 达到播放片头的上限  4、片头接口返回数据异常或添加片头视图失败
         */
        void onAdResult(boolean success, int adError);
    }

    /**
     * Static so that loadBitmap and AdLoadTask.run can reach it without an instance; the
     * constructor fills it from AppContext.
     */
    static Context context;
    /**
     * First item of the last fetched list; playAd clears it and handleAdAction reads it to decide
     * what a click does.
     */
    AdItem currentAd;
    private PopupWindow popupWindow;

    /**
     * Supplies the video id and site for statistics and the ad-enabled flag read by shouldPlayAd;
     * when it is null, no ad plays.
     */
    PlayItem playbackInfo;

    /**
     * Replaced by each showAd and cancelled and cleared by removeAd.
     */
    AdCountdown countdown;
    /**
     * Static, so it outlives an instance until finishAd or reset set it to null; getInstance,
     * playAd and showAd recreate it when it is missing.
     */
    static FrameLayout adContainer;
    /**
     * Host the container is attached to; it must be set before buildLayoutParams runs a branch
     * that measures it.
     */
    ViewGroup parentView;

    /** 标记片头正在解析中，如果此时强制终止片头，需要取消显示片头  */
    boolean oadInProgress = false;

    private ServerAdPlayer() {
        context = AppContext.getContext();
        config = PlayerConfig.getInstance();
    }

    /**
     * The container is checked on every call because finishAd and reset null it while the static
     * context stays.
     */
    public static ServerAdPlayer getInstance() {
    	if (instance == null) {
            instance = new ServerAdPlayer();
        }
        if (adContainer == null) {
            adContainer = new FrameLayout(context);
        }
        return instance;
    }
    
    /**
     * Downloads a bitmap from the Internet and returns the drawn, needs to be
     * called from a non-UI thread.
     * 
     * @param adItem
     */
    public static Bitmap loadBitmap(AdItem adItem) {
        Logger.d("ServerAdPlayer", "getHttpBitmap()");
        Bitmap bitmap = null;
        if (adItem == null)
            return null;

        Logger.d("ServerAdPlayer", "Event_type = " + adItem.getEventType());

        // Link ads use the plain image URL. App ads use the app image URL only when the client app
        // is installed, falling back to the plain URL if that is empty. Any other event type
        // leaves the URL empty and returns null.
        String imageUrl = "";
        if (adItem.getEventType() == AdItem.TYPE_URL) {
            imageUrl = adItem.getImageUrl();
        } else if (adItem.getEventType() == AdItem.TYPE_APP) {
            if(ClientAppHelper.isInstalled()){
                imageUrl = adItem.getAppImageUrl();
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = adItem.getImageUrl();
                }
            }else{
                imageUrl = adItem.getImageUrl();
            }
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        // A malformed URL is only logged; url stays null and the method returns null.
        URL url = null;
        try {
            url = new URL(imageUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return null;
        }
        HttpURLConnection httpURLconnection;
        try {
            httpURLconnection = (HttpURLConnection) url.openConnection();
            // Ten-second connect and read limits stop a slow server from holding the loading task
            // indefinitely.
            httpURLconnection.setConnectTimeout(10000);
            httpURLconnection.setReadTimeout(10000);
            httpURLconnection.setDoInput(true);
            httpURLconnection.connect();
            InputStream inputStream = httpURLconnection.getInputStream();
            // decodeStream returns null for data it cannot decode, and an IOException also leaves
            // bitmap null, so callers must accept a null result.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    

    /**
     * Drives the skip countdown built in showAd; the TextView and finish listener are attached
     * after construction and before start.
     */
    class AdCountdown extends CountDownTimer {
        private TextView skipText;
        private OnCountdownFinish finishListener;

        public AdCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setCountdownText(TextView changeText) {
            this.skipText = changeText;
        }

        public void setFinishListener(OnCountdownFinish finishListener) {
            this.finishListener = finishListener;
        }

        @Override
        public void onFinish() {
            Logger.d("ServerAdPlayer", "MyCount onFinish");
            if (finishListener != null)
                finishListener.onFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(skipText != null){
                Logger.d("ServerAdPlayer", "MyCount onTick=" + millisUntilFinished);
                // Shows whole seconds left with a leading 0: a 5100 ms countdown first shows 05,
                // then 04 one tick later.
                skipText.setText("0" + String.valueOf(millisUntilFinished / 1000));
                skipText.setTextColor(Color.WHITE);
                skipText.setTextSize(20);
            }
        }
    }

    /**
     * Handles a click on the ad. Action type 1 is logged as 19001 and any other type as 19002; the
     * ad is then torn down and, by event type, the client app is downloaded or opened, or the
     * click URL is viewed.
     */
    void handleAdAction(int action_type) {
        long vid = playbackInfo == null ? 0 : playbackInfo.getVideoId();
        int site = playbackInfo == null ? 0 : playbackInfo.getSite();
        
        StatisticHelper.sendEvent(action_type == 1 ? 19001 : 19002, "" + vid, "" + site, "");
        
        // Beyond the statistic nothing happens when no ad is picked, for example while playAd's
        // load is still pending.
        if (currentAd != null) {
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            if (parentView != null)
                parentView.removeView(adContainer);
            if (countdown != null) {
                // Cancelling stops AdCountdown's finish callback, so onAdResult(true, 0) is not
                // reported after a click.
                countdown.cancel();
            }
            // A link ad without a click URL just closes.
            if (currentAd.getEventType() == AdItem.TYPE_URL &&TextUtils.isEmpty(currentAd.getClickUrl())) {
                return;
            }

            if (currentAd.getEventType() == AdItem.TYPE_APP) {
                // When the app is missing, the click URL is handed to the APK downloader. When it
                // is installed, the app is asked to play currentAd's vid.
                if (!ClientAppHelper.isInstalled()) {
                    downloadClientApp(action_type, currentAd.getClickUrl(), vid, site);
                } else {
                    StatisticHelper.sendEvent(action_type == 1 ? 19026 : 19027, "" + vid, "" + site, "");
                    SohuPlayVideoByApp.playValsaRoInDetail(AppContext.getContext(),
                            "" + currentAd.getVid(), "", "", "", "", String.valueOf(2), "0");
                }
            } else if (currentAd.getEventType() == AdItem.TYPE_URL) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(currentAd.getClickUrl().trim()));
                // Android requires this flag when an activity is started from a non-Activity
                // Context, and the stored context comes from AppContext rather than the caller.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (context != null)
                    context.startActivity(intent);
            }
        }
    }

    /**
     * 下载客户端
     * 
     * @param url
     */
    private void downloadClientApp(final int action_type, String url, final long vid, final int site) {
        // vid and site travel in DownloadCallback's elapsedTime and adIndex fields and are sent
        // with the completion statistic.
        ApkDownloader.getInstance().download(new DownloadCallback(this, action_type,vid,site), url, false);
    }

    /**
     * 构造片头点击区域的布局参数
     * 
     * @param size 1 或 2，对应不同的布局方式
     */
    final FrameLayout.LayoutParams buildLayoutParams(int size) {
        // Size 1 sizes the ad's touch area and size 2 a centred or corner box; any other size
        // returns null.
        FrameLayout.LayoutParams lp = null;

        if (1 == size) { // static OAD

            if (PlayerConfig.getInstance().isOadFullScreen()) {// 取消默认平铺，设置
                // 全屏铺满
                lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
            } else {
                lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.RIGHT);
                // Measures parentView, so it must be set. Example: a 1920x1080 parent gives
                // 690x266 (1920/3+50, 1080/5+50); before layout both sides are 0 and the box is
                // 50x50.
                if (parentView.getWidth() > parentView.getHeight()) {
                    lp.width = parentView.getWidth() / 3 + 50;
                    lp.height = parentView.getHeight() / 5 + 50;
                } else {
                    // Portrait swaps the axes, so a 1080x1920 parent still gives 690x266.
                    lp.width = parentView.getHeight() / 3 + 50;
                    lp.height = parentView.getWidth() / 5 + 50;
                }
            }
        } else if (2 == size) { // static IAD
            if (PlayerConfig.getInstance().isIadCentered()) {// 留出部分区域，
                // 非全屏显示
                if (parentView.getWidth() > parentView.getHeight()) {
                    // Centred box of three fifths of each side: 1920x1080 gives 1152x648.
                    lp = new FrameLayout.LayoutParams(parentView.getWidth() * 3 / 5,
                            parentView.getHeight() * 3 / 5, Gravity.CENTER);
                } else {
                    lp = new FrameLayout.LayoutParams(parentView.getHeight() * 3 / 5,
                            parentView.getWidth() * 3 / 5, Gravity.CENTER);
                }
            } else {
                lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.RIGHT);
                // Corner box: 1920x1080 gives 626x212, that is 1152/2+50 by 648/4+50.
                if (parentView.getWidth() > parentView.getHeight()) {
                    lp.width = parentView.getWidth() * 3 / 5 / 2 + 50;
                    lp.height = parentView.getHeight() * 3 / 5 / 4 + 50;
                } else {
                    lp.width = parentView.getHeight() * 3 / 5 / 2 + 50;
                    lp.height = parentView.getWidth() * 3 / 5 / 4 + 50;
                }
            }
        }

        return lp;
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    /**
     * One-shot skip flag: when false, the next playAd reports (false, 2) and sets it back to true.
     */
    private boolean needPlayOad = true;

    /**
     * 播放片头，并通过listener回调准备、显示和播放结果
     * 
     */
    public void playAd(final AdPlayListener listener) {
        if (!needPlayOad) {
            if (listener != null)
                listener.onAdResult(false, 2);
            needPlayOad = true;// 用完之后重置
            return;
        }

        if (adContainer == null) {
            adContainer = new FrameLayout(context);
        }

        // Rejected when the item disables ads, server ads are off or this period's count has
        // reached the maximum.
        if (!shouldPlayAd()) {
            if (listener != null) {
            	listener.onAdResult(false, 3);
            	adShowing = false;
            }

            return;
        }

        // Cleared so a click does nothing until showAd picks the new ad.
        currentAd = null;
        Logger.d("ServerAdPlayer", "playServerOAD");
        if (listener != null) {
            listener.onAdPrepared();
        }
        // Marks the load as pending; finishAd or reset clear it, and showAd then drops the ad
        // instead of attaching it.
        oadInProgress = true;
        // The network request and image download go to TaskExecutor.execute, and the task hands
        // its result back with TaskExecutor.post.
        TaskExecutor.getInstance().execute(new AdLoadTask(this,listener));
       
    }

    

    public void setPlaybackInfo(PlayItem playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    /**
     * 设置是否需要播放片头，只对下次起播有效
     * 
     * @param needPlayOAD
     */
    public void setNeedPlayOad(boolean needPlayOAD) {
        Logger.d("ServerAdPlayer", "setNeedPlayOAD = " + needPlayOAD);
        this.needPlayOad = needPlayOAD;
    }

    /**
     * should_start_if true suppresses the next ad through needPlayOad. The instance and container
     * are dropped so the next getInstance starts fresh.
     */
    public void finishAd(boolean should_start_if, int reason) {
        setNeedPlayOad(!should_start_if);

        removeAd();

        instance = null;
        adContainer = null;
        oadInProgress = false;
        adDismissed = false;
    }

    /**
     * 当前是否正在播放片头
     * 
     * @return boolean
     */
    public boolean isAdShowing() {
    	return adShowing;
    }

    /**
     * Same teardown as finishAd, but the next ad is always allowed.
     */
    public void reset() {
        removeAd();

        needPlayOad = true;

        instance = null;
        adContainer = null;
        oadInProgress = false;
        adDismissed = false;
    }

    private boolean adDismissed = false;

    /**
     * 是否应该播放片头（开关打开且未达到播放次数上限）
     */
    public boolean shouldPlayAd() {
        // Example with a maximum of 3: counts 0 to 2 allow an ad, and showAd raises the count
        // after each attach. The fourth request in a period returns false until more than
        // AdIntervalConfig.INTERVAL has passed since the stored time, which zeroes the count.
        boolean should_play_oad = false;

        if (playbackInfo == null || !playbackInfo.isAdEnabled()) {
            should_play_oad = false;
        } else {
            long last = UserPrefs.getInstance().getLastPlayServerOadTime();
            long now = System.currentTimeMillis();
            if ((now - last) > AdIntervalConfig.INTERVAL) {
                UserPrefs.getInstance().setPlayServerOadCount(0);
                // Stores AdIntervalConfig's period start, not the current time, as the new
                // reference point.
                UserPrefs.getInstance().setLastPlayServerOadTime(AdIntervalConfig.getPeriodStart());
            }

            // A null context leaves the result false.
            if (context != null) {
                int count = UserPrefs.getInstance().getPlayServerOadCount();
                int max = config.getServerOadMaxCount();
                should_play_oad = config.isServerOadEnabled() && count < max ? true : false;
            }
        }

        return should_play_oad;
    }

    /**
     * Can be called repeatedly: each step checks for null, and the countdown is dropped so a later
     * click finds none to cancel.
     */
    public void removeAd() {
    	Logger.d("ServerAdPlayer", "removePAD");
    	adShowing = false;
        if (countdown != null) {
            countdown.cancel(); // 取消
            countdown = null;
        }

        if (adContainer != null) {
            adContainer.removeAllViews();
        }

        if (parentView != null) {
            parentView.removeView(adContainer);
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }
}
