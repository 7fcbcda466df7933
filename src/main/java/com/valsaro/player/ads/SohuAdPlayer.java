/*
 * Drives a pre-roll advert through the ads SDK. tryPlayAd builds a loader and requests ads under a
 * request timer, and onAdsManagerLoaded hands this object to the SDK manager. loadAd and playAd,
 * called through the IVideoAdPlayer interface, build an AdMediaPlayer and play the given url. SDK
 * events and player failures end in onAdFinished, which tears everything down and posts a message
 * type to the handler AdPlayer set. State lives in one process-wide instance (playState,
 * sdkInited, requesting, needPlayAd, the timer and the callback list), and release() resets all of
 * it.
 */
package com.valsaro.player.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.sohu.common.ads.sdk.SdkFactory;
import com.sohu.common.ads.sdk.exception.SdkException;
import com.sohu.common.ads.sdk.iterface.IAdErrorEventListener;
import com.sohu.common.ads.sdk.iterface.IAdEvent;
import com.sohu.common.ads.sdk.iterface.IAdEventListener;
import com.sohu.common.ads.sdk.iterface.IAdsLoadedError;
import com.sohu.common.ads.sdk.iterface.IAdsLoadedListener;
import com.sohu.common.ads.sdk.iterface.ILoadedEvent;
import com.sohu.common.ads.sdk.iterface.ILoader;
import com.sohu.common.ads.sdk.iterface.IManager;
import com.sohu.common.ads.sdk.iterface.IVideoAdPlayer;
import com.sohu.common.ads.sdk.iterface.IVideoAdPlayerCallback;
import com.sohu.common.ads.sdk.model.RequestComponent;
import com.sohu.common.ads.sdk.model.VideoProgressUpdate;
import com.sohu.valsaro.control.jni.MoblieUgcode;
import com.valsaro.api.SohuPlayerAdvertCallback;
import com.valsaro.api.SohuScreenView;
import com.valsaro.player.config.AppContext;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.PlayerConfig;
import com.valsaro.player.config.PlayerSettings;
import com.valsaro.player.control.PlayerManager;
import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.media.MediaPlayerFactory;
import com.valsaro.player.model.PlayItem;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.tools.DeviceConstants;
import com.valsaro.player.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告播放管理类
 *
 */
public class SohuAdPlayer implements IAdErrorEventListener, IAdEventListener, IAdsLoadedListener, IVideoAdPlayer {
	private static final String TAG = "SohuAdPlayer";
	/**
	 * 广告请求超时时长
	 */
	private static int adRequestTimeout;
	/**
	 * Receives the end message from onAdFinished, which uses it without a null check, so it must
	 * be set before any ad ends.
	 */
	Handler handler;
	private ViewGroup container;
	SohuScreenView screenView;
	private PlayItem videoInfo;
	private SohuPlayerAdvertCallback advertCallback;
	private ILoader loader;
	private IManager adsManager;
	/**
	 * Shared by the request and play timeouts; null when no timeout was started or it was
	 * cancelled.
	 */
	private AdsTimer timer;
	private String playUrl;
	/**
	 * In seconds; loadAd sets it, release() zeroes it, and playAd converts it for the player.
	 */
	private int startPosition;
	private static SohuAdPlayer instance;
	/**
	 * 播放广告的播放器
	 */
	AdMediaPlayer player;
	
	/**
	 * Last read position in whole seconds; getCurrentPos keeps returning it after the player is
	 * released, until release() zeroes it.
	 */
	private int currentPos;
	/**
	 * 广告播放状态：0初始态，1播放中，2已暂停
	 */
	/* package */int playState = 0;
	/**
	 * 当前广告播放完是否需要再次播放，默认true
	 */
	private boolean needPlayAd = true;
	/**
	 * True once initLoader has built a loader; it also makes isResumable true, so tryPlayAd takes
	 * the resume branch instead of requesting again.
	 */
	private boolean sdkInited = false;
	/* package */boolean requesting = false;
	/* package */final List<IVideoAdPlayerCallback> callbacks = new ArrayList<IVideoAdPlayerCallback>(1);
	/**
	 * Taken from the first onAdPlayTime value and reset to 0 by onAdFinished, so each ad records
	 * its own total.
	 */
	private int totalDuration;
	/**
	 * Last value sent to the callback; neither release() nor onAdFinished resets it.
	 */
	private int lastPlayTime = 0;
	int adState = 0;
	/**
	 * The listener objects are built once per instance, and initAdPlayer attaches them to every
	 * new AdMediaPlayer.
	 */
	AdMediaPlayer.StateChangeListener stateListener = new StateChangeListener(this);

	AdMediaPlayer.SeekListener seekListener = new SeekCompleteListener(this);
	AdMediaPlayer.CompletionCallback completionListener = new CompletionListener(this);
	AdMediaPlayer.ErrorCallback errorListener = new ErrorListener(this);
	AdMediaPlayer.VideoSizeListener sizeListener = new VideoSizeListener(this);
	AdMediaPlayer.BuildCallback buildListener = new BuildListener(this);

	public interface TimeoutListener {
		public void onTimeout();
	}

	private SohuAdPlayer() {
	}

	/**
	 * 返回单例
	 *
	 * @return AdPlayer实例
	 */
	public static SohuAdPlayer getInstance() {
		// Checked again inside the lock, so two threads that pass the first check together still
		// create only one instance.
		if (instance == null) {
			synchronized (SohuAdPlayer.class) {
				if (instance == null) {
					Logger.i(TAG, "SohuAdPlayer: new instance");
					instance = new SohuAdPlayer();
					// The config value is in seconds and is converted once to milliseconds, when
					// the first instance is created; later config changes are not picked up.
					adRequestTimeout = PlayerConfig.getInstance().getAdRequestTimeout() * 1000;
				}
			}
		}
		return instance;
	}

	/**
	 * Reuses an existing timer, so a paused timer resumes with its remaining time rather than the
	 * full ms passed here.
	 */
	private void startTimeoutCheck(long ms) {
		Logger.i(TAG, "startAdsTimeoutCheck");
		if (timer == null) {
			timer = new AdsTimer(ms, new AdsTimeoutCallback(this));
		}
		timer.start();
	}

	/**
	 * Passing true discards the timer so the next start uses a fresh timeout; passing false keeps
	 * it and records the time left.
	 */
	private void stopTimeoutCheck(boolean canceling) {
		Logger.i(TAG, "stopAdsTimeoutCheck");
		if (timer == null) {
			Logger.i(TAG, "call stopAdsTimeoutCheck but mAdsTimer is null");
		} else {
			if (canceling) {
				timer.stop();
				timer = null;
			} else {
				timer.pause();
			}
		}
	}

	/**
	 * Goes through getAdParams, so besides the null check it also writes ugcode3 into the item's
	 * map when that method's conditions hold.
	 */
	private boolean hasAdParams() {
		boolean result = true;
		HashMap<String, String> adParams = getAdParams();
		if (adParams == null) {
			Logger.i(TAG, "needPlayAd(), getOadAdParam() = null");
			result = false;
		}
		return result;
	}

	/**
	 * Adds the ugcode3 key to the map returned by the play item, so repeated calls write it into
	 * that same map again.
	 */
	private HashMap<String, String> getAdParams() {
		HashMap<String, String> params = videoInfo == null ? null : videoInfo.getOadAdvertParams();

		// ugcode3 is added only when the flag is on, the native library reported a successful
		// init, and the item has a positive video id.
		if (Constants.sendUgcode && MoblieUgcode.isInitSuccess && params != null) {
			if (videoInfo != null && videoInfo.getVideoId() > 0) {
				Logger.i(TAG, "ugcode,sohu,ad");
				String ugcode = MoblieUgcode.SH_MoblieUgcode_GetKey("" + videoInfo.getVideoId(), DeviceConstants.getInstance().getDeviceId());
				params.put("ugcode3", ugcode);
			}
		}
		return params;
	}

	/**
	 * Any previous player is released first, so only one ad player exists at a time; listeners are
	 * attached before any play call.
	 */
	private void initAdPlayer() {
		Logger.i(TAG, "initAdPlayer");
		if (player != null) {
			releasePlayer();
		}
		Logger.i(TAG, "initAdPlayer");

		// PlayerSettings is consulted each time, so the system or default player is chosen anew
		// for every ad player built.
		player = PlayerSettings.isUseSystemPlayer() ? MediaPlayerFactory
				.createSystemPlayer() : MediaPlayerFactory .createDefaultPlayer();
		// Prepared, info and extra listeners are cleared explicitly; the ad player reports only
		// through the state, seek, completion, error, size and build listeners.
		player.setOnPreparedListener(null);
		player.setOnInfoListener(null);
		player.setOnStateChangeListener(stateListener);
		player.setOnSeekListener(seekListener);
		player.setOnCompletionCallback(completionListener);
		player.setOnErrorCallback(errorListener);
		player.setOnExtraListener(null);
		player.setOnVideoSizeListener(sizeListener);
		player.setOnBuildCallback(buildListener);
	}

	/**
	 * Resets the request flags, stops the timer and tears down all ad state before posting
	 * msgType, so the handler sees a clean player when it starts the feature video.
	 */
	public void onAdFinished(int msgType) {
		AdPlayer.getInstance().setRequesting(false);
		requesting = false;
		if (advertCallback != null) {
			// The host hears completion first, while the ad state is still intact.
			advertCallback.onAdsCompleted();
		}
		totalDuration = 0;
		stopTimeoutCheck(true);
		// 开始播放视频
		releasePlayer();
		release();
		Logger.i(TAG, "AdPlayer onComplete, releaseAdPlayer and playVideo ");
		// msgType comes from the event paths: 870013 after ALL_ADS_COMPLETED, 870017 after
		// PLAYTIMEOUT, and 870016 after errors or a missing player.
		handler.obtainMessage(msgType).sendToTarget();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setContainer(ViewGroup container) {
		this.container = container;
	}

	public void setScreenView(SohuScreenView screenView) {
		this.screenView = screenView;
	}

	public void setVideoInfo(PlayItem videoInfo) {
		this.videoInfo = videoInfo;
	}

	public void setNeedPlayAd(boolean needPlayAd) {
		this.needPlayAd = needPlayAd;
	}

	/**
	 * If an ad is not playing but a server ad is showing, the ad is kept pending; otherwise saving
	 * state or endFlag 5 suppresses the ad on the next attempt.
	 */
	public void onSaveState(boolean savingState, int endFlag) {
		Logger.i(TAG, "onAdSaveState ...... isPlayingAd() : " + isPlayingAd()
				+ " , needContinue : " + savingState + " , extra : " + endFlag);
		if (!isPlayingAd()) {
			// A showing server ad leaves the loader and player untouched and only sets needPlayAd
			// back to true.
			if(ServerAdPlayer.getInstance().isAdShowing()){
				setNeedPlayAd(true);
			}else{
				release();
				releasePlayer();
				// This runs after release(), which sets needPlayAd back to true, so the value
				// chosen here is the one that stays.
				if (savingState || 5 == endFlag) {
					Logger.i(TAG, "setNeedPlay = false");
					setNeedPlayAd(false);
				} else {
					Logger.i(TAG, "setNeedPlay = true");
					setNeedPlayAd(true);
				}
			}
		} else {
			// While an ad plays, saving state goes through pauseAd, which releases the player but
			// marks playState 2 for a later resume; otherwise all ad state is torn down.
			if (savingState) {
				pauseAd();
			} else {
				release();
				releasePlayer();
			}
		}
	}

	@Override
	public void addCallback(IVideoAdPlayerCallback callback) {
		Logger.i(TAG, "addCallback");
		// Duplicates are not filtered out; release() empties the list.
		callbacks.add(callback);
	}

	/**
	 * 尝试播放广告播放广告
	 */
	public boolean tryPlayAd() {
		boolean ret = false;
		// canPlayAd requires ad params and needPlayAd, and isResumable then chooses between
		// resuming and a fresh request.
		if (this.canPlayAd()) {
			Logger.i(TAG, "可以播放广告");
			if (this.isResumable()) {
				Logger.i(TAG, "继续播放广告");
				ret = true;
				// notifyResume calls back only when playState is 2, so when sdkInited alone made
				// the ad resumable this returns true without notifying anyone.
				notifyResume();
			} else {
				Logger.i(TAG, "重新播放广告");
				// initLoader fetches advertCallback, so onAdsStart can reach the host on the very
				// first attempt.
				initLoader();
				if (advertCallback != null) {
					advertCallback.onAdsStart();
				}
				try {
					ret = requestAd(container);
				} catch (SdkException e) {
					// The exception is only printed and ret stays false, so AdPlayer posts an
					// immediate finish.
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * 请求广告，出现网络连接错误时直接进入播放正片
	 *
	 */
	public boolean requestAd(ViewGroup root) throws SdkException {
		boolean ret = false;
		HashMap<String, String> request_params = getAdParams();
		// Without params or a loader, no timer starts, no flag is set and false is returned.
		if (request_params != null && loader != null) {
			Logger.i(TAG, "requestAdvert :: timeout : " + adRequestTimeout
					+ " advert url : " + getAdParams().get("adoriginal"));
			int adRequestTimeout = SohuAdPlayer.adRequestTimeout;
			Logger.i(TAG, "AdsTimer requestAdvert getAdvertRequestTimeOut = " + adRequestTimeout);
			// The timer is started before the request is sent, so the timeout runs even if the
			// request never answers.
			startTimeoutCheck(adRequestTimeout);
			requesting = true;
			loader.requestAds(new RequestComponent(root, this), request_params);
			//置API中广告请求标志为true
			AdPlayer.getInstance().setRequesting(true);
			ret = true;
		}
		return ret;
	}

	/**
	 * @return 是否可以播放广告
	 */
	public boolean canPlayAd() {
		boolean result = true;
		// hasAdParams runs twice here, once for the log and once for the check, and each run
		// rebuilds the params.
		Logger.i(TAG, "itemNeedPlayAd()=" + hasAdParams());
		if (!hasAdParams()) {
			Logger.i(TAG, "getOadAdParam() is null");
			result = false;
		} else {
			Logger.i(TAG, "needPlayAd:" + this.needPlayAd);
			result = this.needPlayAd;
		}
		return result;
	}

	/**
	 * True when paused or when the loader is already set up; in that case tryPlayAd does not
	 * request a new ad.
	 */
	public boolean isResumable() {
		return playState == 2 || sdkInited;
	}

	/**
	 * 是否正在播放广告
	 *
	 * @return 是否正在播放广告
	 */
	public boolean isPlayingAd() {
		boolean result = false;
		Logger.i(TAG, "isPlayingAd");
		try {
			// playState 1 counts as playing even after the player is gone; otherwise a set-up
			// loader with a playing player counts, and any exception from the player's state calls
			// yields false.
			if (playState == 1) {
				result = true;
			} else if (sdkInited && player != null && player.isPlaying()) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Does nothing once the loader exists; release() clears sdkInited so the next call builds a
	 * new loader.
	 */
	public void initLoader() {
		Logger.i(TAG, "onInit()");
		if (sdkInited) {
            return;
        }
		try {
			// playState is reset only when a new loader is actually built.
			playState = 0;
			loader = SdkFactory.getInstance().createAdsLoader(AppContext.getContext());
			loader.addAdsLoadedListener(this);
			loader.addAdErrorListener(this);
			loader.setDeviceType(1);
			// Uses the same millisecond value as the request timer.
			loader.setTimeOut(adRequestTimeout);
			// 设置广告倒计时显示
			loader.setAdCountDown(Constants.reportEnabled);
			// The callback is fetched here, so it stays null until the first successful init.
			advertCallback = PlayerManager.getInstance().getAdvertCallback();
			sdkInited = true;
		} catch (Exception e) {
			sdkInited = false;
			e.printStackTrace();
			Logger.e(TAG, e.getMessage(), e);
		}
	}

	public void notifyResume() {
		Logger.i(TAG, "onResume()");
		// Only a paused ad is reported as resumed.
		if (playState == 2) {
			for (IVideoAdPlayerCallback callback : callbacks) {
                Logger.i(TAG, "IVideoAdPlayerCallback -- onResume .......");
                callback.onResume();
            }
		}
	}

	@Override
	public int getCurrentPos() {
		if (player != null) {
			// Integer division gives whole seconds, for example 12999 ms becomes 12.
			currentPos = player.getCurrentPosition() / 1000;
		}
		Logger.i(TAG, "getCurrentPos :: postion : " + currentPos);
		return currentPos;
	}

	@Override
	public VideoProgressUpdate getProgress() {
		Logger.i(TAG, "getProgress");
		int duration;
		if (player == null) {
			duration = 0;
		} else {
			duration = player.getDuration();
		}
		// A non-positive duration means the media is not prepared yet, so the SDK gets the
		// not-ready marker instead of a zero-length progress.
		if (duration <= 0) {
			return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
		}
		int currentPosition = 0;
		currentPosition = player != null ? player.getCurrentPosition() : 0;
		// Unlike getCurrentPos, position and duration are passed in the player's own units,
		// without division.
		return new VideoProgressUpdate(currentPosition, duration);
	}

	/**
	 * 释放广告播放的播放器
	 */
	public void releasePlayer() {
		Logger.i(TAG, "releaseAdPlayer");
		// Stops a prepared player and pauses a non-idle one before releasing it; the field is
		// always null afterwards.
		if (player != null) {
			if (player.isPrepared()) {
				player.stop();
			}
			if (!player.isIdle()) {
				player.pause();
			}
			if (player != null) {
				player.release();
			}
			player = null;
		}
	}

	/**
	 * 还原所有状态
	 */
	public void release() {
		// An exception in any step is swallowed, and the steps after it do not run.
		try {
			Logger.i(TAG, "release");
			if (adsManager != null) {
				adsManager.destroy();
				adsManager = null;
			}

			if (loader != null) {
				loader.destory();
				loader = null;
			}
			if (callbacks != null) {
                callbacks.clear();
            }

			playUrl = null;
			startPosition = 0;
			currentPos = 0;
			playState = 0;
            // needPlayAd returns to true, so after a full release the next item may request an ad
            // again.
            needPlayAd = true;
			sdkInited = false;
			requesting = false;

			stopTimeoutCheck(true);
		} catch (Exception e) {
		}
	}

	/**
	 * 通知所有回调广告播放完毕
	 */
	public void completeAd() {
		Logger.i(TAG, " completeAd : ");
		// Callbacks are only told the ad ended; no teardown or state change happens here.
		for (int i = 0; i < callbacks.size(); i++) {
			IVideoAdPlayerCallback cb = callbacks.get(i);
			if (cb != null) {
				cb.onEnded();
			}
		}
	}

	public void notifyAdClicked() {
		Logger.i(TAG, "adClick()");
		for (IVideoAdPlayerCallback callback : callbacks) {
			callback.adClicked();
		}
	}

	/**
	 * 根据播放器状态转换成广告状态
	 * @return 广告状态，请求中或准备态为880001，缓冲态880002，播放态880003，暂停880004，停止880005
	 */
	public int getAdaptedState() {
		// Reads the field once so the checks below all see the same player even if it is cleared
		// meanwhile.
		AdMediaPlayer localPlayer = player;
		// An outstanding request takes priority over any player state.
		if (requesting) {
			return 880001;
		} else if (localPlayer == null || localPlayer.isIdle()) {
			// A missing or idle player reports stopped.
			return 880005;
		} else if (localPlayer.isPrepared()) {
			// The first matching check wins, so a player that reports prepared gives this code
			// before its buffering or playing state is looked at.
			return 880001;
		} else if (localPlayer.isBuffering()) {
			return 880002;
		} else if (localPlayer.isPlaying()) {
			return 880003;
		} else if (localPlayer.isPaused()) {
			return 880004;
		} else {
			return 880005;
		}
	}

	/**
	 * 直接请求广告(new 广告)
	 *
	 * @param url 播放链接
	 */
	@Override
	public void loadAd(String url) {
		Logger.i(TAG, "loadAd");
		// Starts at position 0.
		this.loadAd(url, 0);
	}

	/**
	 * 请求广告(new 广告)
	 *
	 * @param url 广告链接
	 * @param pos 播放位置
	 */
	@Override
	public void loadAd(String url, int pos) {
		// loadAd ends the request phase: the flag is cleared, the url and start second are stored,
		// and a fresh player is built, while playback waits for playAd.
		requesting = false;
		Logger.i(TAG, " loadAd : " + url + " , pos : " + pos);
		this.playUrl = url;
		this.startPosition = pos;
		initAdPlayer();
	}

	@Override
	public void onAdEvent(IAdEvent event) {
		Logger.i(TAG, "onAdEvent event : " + event.getType());
		switch (event.getType()) {
			case LOADED:
				requesting = false;
				playState = 0;
				adsManager.start();
				break;
			case STARTED:
				requesting = false;
				// The request timer is replaced by a play timer that uses the ad play timeout from
				// config, also in seconds.
				int timeout = PlayerConfig.getInstance().getAdPlayTimeout();
				stopTimeoutCheck(true);
				startTimeoutCheck(timeout * 1000);
				long videoId = videoInfo != null ? videoInfo.getVideoId() : 0;
				int site = videoInfo != null ? videoInfo.getSite() : 0;
				// When no item is set, video id and site are logged as 0.
				StatisticHelper.logEvent(35008, "" + videoId, "" + site, "");
				Logger.i(TAG, "startPosition=" + startPosition);
				if (advertCallback != null && adsManager != null) {
					// The host learns the ad url only when both the callback and the manager
					// exist.
					advertCallback.onFetchAdUrl(adsManager.getAdURL());
					Logger.i(TAG, "onFetchAdUrl adsManager.getAdURL()=" + adsManager.getAdURL());
				}
				break;
			case PAUSED:
				// Pauses rather than stops, so the remaining play time carries over when the ad
				// resumes.
				stopTimeoutCheck(false);
				break;
			case ALL_ADS_COMPLETED:
				onAdFinished(870013);
				break;
			case PLAYTIMEOUT:
				onAdFinished(870017);
				break;
			case ERROR:
				onAdFinished(870016);
				break;
			default:
				break;
		}
	}

	@Override
	public void onAdPlayTime(int currentTime) {
		// The first reported time is taken as the total, because the SDK reports remaining time;
		// updates are sent only when the value changes.
		if (totalDuration == 0) {
			totalDuration = currentTime;
		}
		// For example, reports of 15, 15, 14 give totalDuration 15 and two updates, (15, 15) and
		// then (14, 15).
		if (advertCallback != null && lastPlayTime != currentTime) {
			Logger.i(TAG, "onAdPlayTime 剩余时间 = " + currentTime + ", 总时长 = " + totalDuration);
			lastPlayTime = currentTime;
			advertCallback.onAdProgressUpdate(currentTime, totalDuration);
		}
	}

	@Override
	public void onAdsLoadedError(IAdsLoadedError adErrorEvent) {
		Logger.w(TAG, "onAdsLoadedError :: " + adErrorEvent.getErrorMessage());
		// A load error ends the ad like an ERROR event, with the same message type.
		onAdFinished(870016);
	}

	@Override
	public void onAdsManagerLoaded(ILoadedEvent event) {
		Logger.i(TAG, "onAdsManagerLoaded");
		// The manager arrived in time, so the request timeout is cancelled before the manager
		// starts.
		stopTimeoutCheck(true);
		adsManager = event.getAdsManager();
		adsManager.init(this);
	}

	@Override
	public void onBufferedComplete() {
	}

	@Override
	public void pauseAd() {
		Logger.i(TAG, " pauseAd : mPlayer : " + player + " , isPlaying : " + (playState == 1));
		// The player is released rather than paused; on resume a new ad flow starts and uses
		// playState 2 to notify a resume.
		if (player != null && playState == 1) {
			if (!player.isPrepared()) {
				currentPos = player.getCurrentPosition() / 1000;
			}
			releasePlayer();
			needPlayAd = true;
			playState = 2;
			for (IVideoAdPlayerCallback callback : callbacks) {
				callback.onPause();
			}
		}
	}

	@Override
	public void playAd() {
		requesting = false;
		Logger.i(TAG, " playAd : playUrl : " + playUrl + " adCallbacks.size : " + callbacks.size());
		try {
			// Without a player, meaning no loadAd since the last release, the ad ends with 870016
			// instead of playing.
			if (player == null) {
				onAdFinished(870016);
				Logger.e(TAG, " playAd : mPlayer is null");
				return;
			}
			playState = 1;
			// startPosition is stored in seconds and passed to the player in milliseconds.
			player.play(playUrl, startPosition * 1000, 0, true, 0, false, 0L, 0, 0);
			for (IVideoAdPlayerCallback callback : callbacks) {
                callback.onPlay();
            }
		} catch (Exception e) {
			// Any exception from play or a callback ends the ad with the same message type as a
			// missing player.
			e.printStackTrace();
			Logger.e(TAG, "playAd : " + e.getMessage());
			onAdFinished(870016);
		}
	}

	@Override
	public boolean playing() {
		boolean result = false;
		// Requires both the player's own playing state and playState 1, unlike isPlayingAd, which
		// accepts either.
		if (player != null && player.isPlaying() && playState == 1) {
			result = true;
		}
		Logger.i(TAG, "playing() -- " + result);
		return result;
	}

	@Override
	public void removeCallback(IVideoAdPlayerCallback callback) {
		Logger.i(TAG, "removeCallback");
		callbacks.remove(callback);
	}

	@Override
	public void resumeAd() {
		Logger.i(TAG, " resumeAd : ");
		// Acts only on a player that still exists and is paused; after pauseAd the player is
		// released, so that path resumes through tryPlayAd and notifyResume instead.
		if (player != null && player.isPaused()) {
			player.resume();
			playState = 1;
			for (IVideoAdPlayerCallback callback : callbacks) {
				callback.onResume();
			}
		}
	}

	@Override
	public void stopAd() {
		Logger.i(TAG, " stopAd : ");
		if (player != null) {
			// Pauses and releases without calling stop, and sets playState 2, so isResumable turns
			// true and a later tryPlayAd takes the resume branch.
			player.pause();
			player.release();
			player = null;
			playState = 2;
		}
	}

	/**
	 * One-shot timeout on the main looper; pause subtracts elapsed time so a later start waits
	 * only for the remainder.
	 */
	class AdsTimer {
		/**
		 * Built on the main looper, so the timeout is delivered on the main thread.
		 */
		private Handler handler;
		long timeout;

		TimeoutListener callback;
		/**
		 * -1 means not started or stopped; start overwrites it and pause leaves it unchanged.
		 */
		long startTimestamp = -1;

		public AdsTimer(long timeout, TimeoutListener callback) {
			Logger.i(TAG, "AdsTimer init " + this + " +timeout = " + timeout);
			this.timeout = timeout;
			this.callback = callback;
			handler = new ProgressHandler(this, Looper.getMainLooper(), SohuAdPlayer.this);
		}

		public void start() {
			if (handler.hasMessages(0)) {
				Logger.e(TAG, "AdsTimer has already started");
			} else {
				// Message 0 is the timeout; checking hasMessages avoids scheduling it twice.
				handler.sendEmptyMessageDelayed(0, timeout);
				startTimestamp = SystemClock.uptimeMillis();
				Logger.i(TAG, "AdsTimer start startTimestamp = " + startTimestamp + "timtout = " + timeout);
			}
		}

		public void pause() {
			if (startTimestamp == -1) {
				Logger.e(TAG, "can not pause AdsTimer,It's not started yet");
			} else {
				handler.removeMessages(0);
				long offset = SystemClock.uptimeMillis() - startTimestamp;
				// For example, a 30000 ms timeout paused after 12000 ms leaves 18000 ms for the
				// next start.
				timeout -= offset;
				Logger.i(TAG, "AdsTimer pause,广告暂停 已经经过的时间 = " + offset + ", 剩余时间 = " + timeout);
			}
		}

		public void stop() {
			if (startTimestamp == -1) {
				Logger.e(TAG, "can not stop AdsTimer,It's not started yet");
			} else {
				Logger.i(TAG, "AdsTimer stoped");
				handler.removeMessages(0);
				// After stop the timer is unusable with a zero timeout, which is why
				// stopTimeoutCheck(true) also drops the reference.
				timeout = 0;
				startTimestamp = -1;
			}
		}
	}

}
