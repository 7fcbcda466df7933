/*
 * Coordinates a single shared video player: a data provider pushes a resolved source through
 * onSourceReady, which logs a view and calls startPlay. startPlay may hand playback off to offline
 * playback, an external app or a dialog; otherwise it either loads a pre-roll ad or goes straight
 * to playVideo, which picks a definition and URL, creates the media player, binds the listener
 * fields and starts it. User commands (next, sequential, index, definition switch) and ad-end
 * signals are posted as messages to EventHandler, which throttles them and tears the current
 * player down before asking the provider for new data. stopInternal is the one teardown path: it
 * resets or keeps the resume state, logs a stop, pause or background event and releases the
 * player. Statistics calls are skipped while an ad is playing, and many getters fall back to
 * defaults when no player exists.
 */
package com.valsaro.player.control;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.sohu.common.ads.sdk.SdkFactory;
import com.sohu.player.SohuOfflineDownload;
import com.valsaro.api.SohuPlayVideoByApp;
import com.valsaro.api.SohuPlayerAdvertCallback;
import com.valsaro.api.SohuPlayerServerAdvertCallback;
import com.valsaro.api.SohuScreenView;
import com.valsaro.player.ads.AdPlayer;
import com.valsaro.player.ads.SohuAdPlayer;
import com.valsaro.player.ads.ServerAdPlayer;
import com.valsaro.player.config.AppContext;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.P2PManager;
import com.valsaro.player.config.PlayerConfig;
import com.valsaro.player.config.PlayerSettings;
import com.valsaro.player.media.AdMediaPlayer;
import com.valsaro.player.media.MediaPlayerFactory;
import com.valsaro.player.model.DefinitionInfo;
import com.valsaro.player.model.DownloadPlayItem;
import com.valsaro.player.model.LimitedPlayItem;
import com.valsaro.player.model.PlayItem;
import com.valsaro.player.model.PlaySource;
import com.valsaro.player.network.NetworkMonitor;
import com.valsaro.player.playlog.PlayLogInfo;
import com.valsaro.player.playlog.PlayStatistics;
import com.valsaro.player.sohuvideoapp.ActivityLifecycleObserver;
import com.valsaro.player.sohuvideoapp.AppDialogManager;
import com.valsaro.player.sohuvideoapp.ExitAppHelper;
import com.valsaro.player.sohuvideoapp.SohuTvAppHelper;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.tools.DeviceConstants;
import com.valsaro.player.tools.Logger;
import com.valsaro.player.util.DownloadUrlResolver;
import com.valsaro.player.util.NetworkUtils;
import com.valsaro.player.util.TimeUtils;
import com.valsaro.player.widget.AdWidgetManager;

import java.io.IOException;
import java.util.List;

/**
 * Implements PlayerCallback so the data provider registered in setDataSource can push sources and
 * item changes back into this manager.
 */
public class PlayerManager implements PlayerCallback {

	final static String TAG = "PlayerManager";

	/**
	 * Created lazily by getInstance; every caller shares this one manager and its player state.
	 */
	private static PlayerManager instance = null;

	/**
	 * Copied from the loaded item in setDataSource (albumId takes the item's site value) and only
	 * used as string arguments to statistics reports.
	 */
	private long videoId = 0;
	private int albumId = 0;

	/**
	 * Null between stopInternal or playVideo releasing it and the next onRegularInited creating
	 * one; getters then return defaults or lastPosition.
	 */
	private AdMediaPlayer player = null;

	private PlaySource playInfo;
	private PlayItem playItem;

	/**
	 * Set by stopInternal; while true, onRegularInited and playVideoInApp keep the current
	 * startPosition and definition instead of reloading them from the source and settings.
	 */
	boolean needContinue = false;
	private int lastPosition = 0;
	/**
	 * Starts at the preferred definition, is overwritten by switchDefinition, and is replaced in
	 * onRegularInited by the definition actually found in the source.
	 */
	private int definition = PlayerSettings.getPreferDefinition();
	/**
	 * -1 until the first source is chosen; set to 1 on a non-resumable stop and otherwise taken
	 * from the chosen DefinitionInfo.
	 */
	private int streamType = -1;
	/**
	 * Filled from the source's start position, from the player's position on a resumable stop, or
	 * from pausePosition when the player reported 0.
	 */
	private int startPosition; // in millius seconds
	private int videoType;
	private String playUrl;
	/**
	 * Captured by switchDefinition as a fallback resume point; cleared in playVideo only when an
	 * old player is released.
	 */
	private int pausePosition = 0;

	/**
	 * Raised by switchDefinition and lowered by onRegularInited, by a dropped switch message and
	 * by startPlay when there is no item; when still raised as a source resolves, event 800013 is
	 * sent.
	 */
	public boolean playPending = false;

	private PlayerDataProvider dataSource;

	SohuScreenView screenView;

	private List<Integer> definitionList;

	ServerAdvert.ServerAdvertListener serverListener;
	private PlayerEvent.PlayerEventListener playerListener;

	/**
	 * Defaults to 2, is refreshed from the player before load, start and pause logs, and goes back
	 * to 2 after each logged stop.
	 */
	private int playType = 2;

	/**
	 * A Handler made with the no-argument constructor binds to the Looper of the thread that
	 * builds this singleton, so queued commands run on that thread; startPlay also hands it to the
	 * ad player for ad-end messages.
	 */
	private final EventHandler eventHandler = new EventHandler();

	private SohuPlayerAdvertCallback advertCallback;

	private SohuPlayerServerAdvertCallback serverAdvertCallback;

	/**
	 * Installs the same notifier as both player and server-ad listener; setPlayerListener and
	 * setServerListener can replace them later.
	 */
	private PlayerManager() {
		Logger.info(TAG, "PlayerManager new instance()");
		setPlayerListener(AdEventNotifier.getInstance());
		setServerListener(AdEventNotifier.getInstance());
	}

	/**
	 * Registration, confirmation and unregistration of the lifecycle observer only happen on API
	 * 14 and above; older devices just log.
	 */
	private void registerExitApp() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Logger.info(TAG, "api liver > 14, ready to register");
			ActivityLifecycleObserver.getInstance().register();
			return;
		}
		Logger.info(TAG, "api liver < 14");

	}

	private void confirmExitApp() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Logger.info(TAG, "api liver > 14, ready to confirm ");
			ActivityLifecycleObserver.getInstance().confirm();
			return;
		}
		Logger.info(TAG, "api liver < 14 confirm");
	}

	private void unregisterExitApp() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Logger.info(TAG, "api liver > 14, ready to register");
			ActivityLifecycleObserver.getInstance().unregister();
			return;
		}
		Logger.info(TAG, "api liver < 14");
	}

	/**
	 * Gate for user commands: while an ad plays, next, index, switch, seek and pause calls return
	 * without effect.
	 */
	private boolean isPlayingAd() {
		boolean isPlayingAd = AdPlayer.getInstance().isPlayingAd();
		if (isPlayingAd) {
			Logger.info(TAG, "While playing advert, cannot respond to any operation for user");
		}
		return isPlayingAd;
	}

	/**
	 * Returns the data source's isIndexPlayable answer for the current second (position in ms
	 * divided by 1000, or 0 without a player), e.g. 95400 ms gives 95; false without a data
	 * source. A true result makes callers request data type 0 instead of playing.
	 */
	private boolean isOverTimeLimit() {
		boolean needAuth = false;
		if (dataSource != null) {
			needAuth = dataSource.isIndexPlayable(player == null ? 0 : player.getCurrentPosition() / 1000);
		}
		return needAuth;
	}

	private boolean hasNextItem() {
		return dataSource != null && dataSource.hasNext();
	}

	// Reports the skip-tail event once the playback position reaches the tail mark
	private boolean checkSkipTail() {
		boolean skipped = false;
		// Tail time is in seconds and position in milliseconds: a tail time of 1320 fires once the
		// position reaches 1320000. The player is read without a null check because tick only runs
		// when a player exists.
		if (!AdPlayer.getInstance().isPlayingAd() && PlayerSettings.isNeedSkipTail() && playInfo != null
				&& playInfo.getSkipTailTime() > 0 && player.getCurrentPosition() >= playInfo.getSkipTailTime() * 1000) {
			Log.d(TAG, "mPlayer.getCurrentPosition()=" + player.getCurrentPosition());
			Log.d(TAG, "mPlayInfo.getSkipTailTime()=" + playInfo.getSkipTailTime());
			notifyEvent(800011, 0);
			skipped = true;
		}
		return skipped;
	}

	/**
	 * Lazily creates the single instance; the method lock already serialises callers around the
	 * inner check.
	 */
	public static synchronized PlayerManager getInstance() {
		if (instance == null) {
			synchronized (PlayerManager.class) {
				if (instance == null) {
					instance = new PlayerManager();
				}
			}
		}
		return instance;
	}

	public void setAdvertCallback(SohuPlayerAdvertCallback callback) {
		this.advertCallback = callback;
	}

	public void setServerAdvertCallback(SohuPlayerServerAdvertCallback callback) {
		this.serverAdvertCallback = callback;
	}

	/**
	 * Shared with the ad player so ads draw in the same view; startPlay also uses this view's
	 * parent as the ad container, and dialogs use its context.
	 */
	public void setScreenView(SohuScreenView screenView) {
		this.screenView = screenView;
		SohuAdPlayer.getInstance().setScreenView(screenView);
	}

	@Override
	public void onSourceReady(PlaySource info, int dataType) {
		if (info == null) {
			throw new NullPointerException("Invalid PlayInfo, null");
		}
		this.playInfo = info;

		logVV(dataType);

		startPlay();

	}

	@Override
	public void onPlayItemChanged(PlayItem item, int dataType) {
		this.playItem = item;
	}

	public void setPlayerListener(PlayerEvent.PlayerEventListener listener) {
		this.playerListener = listener;
	}

	// 设置当前播放数据源
	public void setDataSource(PlayerDataProvider dataSource) {
		this.dataSource = dataSource;
		if (this.dataSource != null) {
			Logger.info(TAG, "setDataSource:" + dataSource);
			this.dataSource.setPlayerCallback(this);
			if (this.dataSource.getLoadedItem() != null) {
				videoId = this.dataSource.getLoadedItem().getVideoId();
				albumId = this.dataSource.getLoadedItem().getSite();
			}
		}
	}

	public void setServerListener(ServerAdvert.ServerAdvertListener listener) {
		this.serverListener = listener;
	}

	/**
	 * Runs queued user commands and ad-end signals, each starting with a stop of the current
	 * player so the next request or start begins from a clean state.
	 */
	private class EventHandler extends Handler {

		/**
		 * -1 means no accepted event yet, so the first command is never dropped.
		 */
		private long lastEventTime = -1;

		public EventHandler() {
		}

		// if events are within 1000ms, we should drop the latter
		private boolean shouldDropEvent() {
			boolean shouldDrop = false;
			// Only accepted events refresh the timestamp: with the last accepted at 10000 ms, an
			// event at 10800 is dropped, and one at 11100 is accepted even if another was dropped
			// in between.
			if (lastEventTime >= 0 && (TimeUtils.now() - lastEventTime) <= 1000) {
				shouldDrop = true;
			} else {
				lastEventTime = TimeUtils.now();
			}
			return shouldDrop;
		}

		@Override
		public void handleMessage(Message msg) {
			Logger.info(TAG, "mEventHandler, msg.what = " + msg.what);
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by playNext; arg1 0 means automatic. The stop is non-resumable with stopType
			// 3, counted as user-initiated only when manual, then request type 1 carries is_auto
			// and report 35007 (auto) or 35006 (manual) is sent.
			case 870007:
				if (shouldDropEvent()) {
					return;
				}

				boolean auto = msg.arg1 == 0 ? true : false;
				stopInternal(false, !auto, 3);
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_auto", auto);
				requestData(1, bundle);

				StatisticHelper.report(auto ? 35007 : 35006, videoId + "", albumId + "", "");
				return;
			// Posted by playSequential: same non-resumable, user-initiated stop, then request type
			// 2 marked as not automatic.
			case 870008:
				if (shouldDropEvent()) {
					return;
				}

				stopInternal(false, true, 3);
				Bundle nextBundle = new Bundle();
				nextBundle.putBoolean("is_auto", false);
				requestData(2, nextBundle);
				return;
			// Posted by playIndex with the target index in arg1, forwarded to request type 3 under
			// the key "index".
			case 870009:
				if (shouldDropEvent()) {
					return;
				}

				stopInternal(false, true, 3);
				Bundle indexBundle = new Bundle();
				indexBundle.putInt("index", msg.arg1);
				indexBundle.putBoolean("is_auto", false);
				requestData(3, indexBundle);
				return;
			case 870013:
			case 870016:
			case 870017:
				// 跳过广告或者广告播放结束
				AdPlayer.getInstance().resetAd();
				stopInternal(false, false, 5);
				if (isOverTimeLimit()) {
					Logger.warn(TAG, " \u5e7f\u544a\u7ed3\u675f\u540e \u5730\u5740\u8fc7\u671f!!");
					requestData(0, null);
				} else {
					Logger.info(TAG, " \u5e7f\u544a\u7ed3\u675f\u540e \u5730\u5740\u6ca1\u6709\u8fc7\u671f");
					playVideo();
				}
				return;
			// Posted by switchDefinition. A dropped switch must lower playPending because no
			// restart follows; otherwise a resumable stop with stopType 4 logs a pause and keeps
			// startPosition and the new definition for startPlay.
			case 870010:
				if (shouldDropEvent()) {
					playPending = false;
					return;
				}

				if (isOverTimeLimit()) {
					requestData(0, null);
					return;
				}

				stopInternal(true, true, 4);
				startPlay();

				StatisticHelper.report(35010, videoId + "", albumId + "", "");
				break;
			default:
				break;
			} // end switch

		}

	}

	/**
	 * Forwards player events to the current listener; nothing happens when no listener is set.
	 */
	void notifyEvent(int event, int arg) {
		if (playerListener != null) {
			playerListener.onNotify(event, arg);
		}
	}

	/**
	 * Called with arg 1 from a tick that hit the skip-tail mark. With auto-next enabled and
	 * another item, sends 800004 and posts an automatic next; otherwise stops non-resumably with
	 * stopType 3 and sends 800003.
	 */
	final void autoNextIfNeed(int arg) {
		boolean canAutoNext = PlayerSettings.isNeedAutoNext();
		Logger.info(TAG, "autoNextIfNeed :: canAutoNext : " + canAutoNext);
		if (canAutoNext && hasNextItem()) {
			Logger.info(TAG, "autoNextIfNeed next");
			notifyEvent(800004, arg);
			playNext(true);
		} else {
			stopInternal(false, false, 3);
			Logger.info(TAG, "autoNextIfNeed PE_MSG_COMPLETE");
			notifyEvent(800003, arg);
		}
	}

	/**
	 * Once started, posts itself every 1000 ms while ticking is on and a non-stopped player
	 * exists; each tick reports the position through 800012 and checks the skip-tail mark.
	 */
	class ProgressHandler extends Handler {

		private boolean ticking = false;

		public ProgressHandler() {
		}

		/**
		 * Synchronized guard so repeated calls keep a single message chain instead of raising the
		 * tick rate.
		 */
		synchronized final void startTicking() {
			if (!ticking) {
				ticking = true;
				sendEmptyMessage(0);
			}
		}

		/**
		 * Removing queued messages ends the chain; clearing the flag also stops a tick already
		 * being handled from continuing.
		 */
		final void stopTicking() {
			ticking = false;
			this.removeCallbacksAndMessages(null);
		}

		/**
		 * The next tick is scheduled before the skip check; if that check leads to stopInternal,
		 * the player becomes null and the queued tick exits without rescheduling.
		 */
		private void tick() {
			notifyEvent(800012, player.getCurrentPosition());
			sendEmptyMessageDelayed(0, 1000);

			if (checkSkipTail()) {
				autoNextIfNeed(1);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			if (ticking && player != null && !player.isStopped()) {
				tick();
			}
		}

	};

	/**
	 * Types used in this class: 0 when the source is missing or isOverTimeLimit is true, 1 for
	 * next, 2 for sequential, 3 for index. Ignored without a data source.
	 */
	private void requestData(int type, Bundle bundle) {
		Logger.info(TAG, "request, type:" + type);
		if (dataSource != null) {
			Logger.info(TAG, "mDataSource:" + this.dataSource + ",playmanager:" + this);
			dataSource.request(type, bundle);
		}
	}

	/**
	 * Static forwarders that let other classes reach these instance helpers by passing the manager
	 * explicitly.
	 */
	static void access$5200(PlayerManager manager, int event, int arg) {
		manager.notifyEvent(event, arg);
	}

	static void access$5400(PlayerManager manager, AdMediaPlayer player) {
		manager.dispatchStateLog(player);
	}

	static void access$5500(PlayerManager manager, String event) {
		manager.logPlayEvent(event);
	}

	static void access$5600(PlayerManager manager, boolean finished) {
		manager.logBuffering(finished);
	}

	static int access$5800(PlayerManager manager, AdMediaPlayer player) {
		return manager.getAdaptedState(player);
	}

	/**
	 * Only affects the current player and is not stored, so a player created later starts with its
	 * own default.
	 */
	public void setAutoPlay(boolean autoPlay) {
		if (player != null) {
			Logger.info(TAG, "setAutoPlay, autoPlay=" + autoPlay);
			player.setAutoPlay(autoPlay);
		}
	}

	/**
	 * Each field is passed to the setter whose name matches the field's type.
	 */
	public void bindPlayer(AdMediaPlayer player) {
		// Called from onRegularStart on every newly created player, before play, so each callback
		// is in place when playback begins; the listener objects are shared across players.
		player.setOnInfoListener(bufferListener);
		player.setOnExtraListener(cantonListener);
		player.setOnCompletionCallback(completionCallback);
		player.setOnErrorCallback(errorCallback);
		player.setOnPreparedListener(preparedListener);
		player.setOnSeekListener(seekListener);
		player.setOnVideoSizeListener(videoSizeListener);
		player.setOnStateChangeListener(stateChangeListener);
		player.setOnBuildCallback(buildCallback);
	}

	// 播放下一个
	public void playNext(boolean auto) {
		// Commands go through eventHandler rather than running inline so the throttle in
		// shouldDropEvent applies and the stop and request run on the handler's thread.
		if (isPlayingAd()) {
			return;
		}

		Message msg = eventHandler.obtainMessage();
		msg.what = 870007;
		msg.arg1 = auto ? 0 : 1;
		msg.sendToTarget();
	}

	/**
	 * The load, start and pause logs skip when either the source or the item is missing, or while
	 * an ad plays, and refresh playType from the player first.
	 */
	private void logLoad() {
		Logger.info(TAG, "logLoad()");
		if (playInfo == null || playItem == null) {
			return;
		}

		if (!AdPlayer.getInstance().isPlayingAd()) {
			if (player != null) {
				playType = player.getPlayType();
			}
			PlayLogInfo logInfo = createLogInfo();
			PlayStatistics.getInstance().logLoad(logInfo);
		}
	}

	final void logStart() {
		Logger.info(TAG, "logStart()");
		if (playInfo == null || playItem == null) {
			return;
		}

		if (!AdPlayer.getInstance().isPlayingAd()) {
			if (player != null) {
				playType = player.getPlayType();
			}
			PlayLogInfo logInfo = createLogInfo();
			PlayStatistics.getInstance().logStart(logInfo);
		}
	}

	final void logPause() {
		Logger.info(TAG, "logPause()");
		if (playInfo == null || playItem == null) {
			return;
		}

		if (!AdPlayer.getInstance().isPlayingAd()) {
			if (player != null) {
				playType = player.getPlayType();
			}
			PlayLogInfo logInfo = createLogInfo();
			PlayStatistics.getInstance().logPause(logInfo);
		}
	}

	private void logBackground() {
		Logger.info(TAG, "func: logBackground()");
		PlayStatistics.getInstance().logBackground();
	}

	/**
	 * Needs only the item; createLogInfo supplies an empty PlaySource when no source is held.
	 */
	private void logVV(int dataType) {
		if (playItem != null) {
			Logger.info(TAG, "logVV(), mPlayItem.type = " + playItem.getType());
			PlayLogInfo logInfo = createLogInfo();
			PlayStatistics.getInstance().logVV(logInfo, dataType);
		}
	}

	void logPlayEvent(String event) {
		if (!AdPlayer.getInstance().isPlayingAd()) {
			String pos = player != null ? String.valueOf(player.getCurrentPosition() / 1000) : "";
			PlayStatistics.getInstance().logEvent(event, pos);
		}
	}

	/**
	 * A buffer start is logged only when none is already logged; an end is logged whenever
	 * finished is true.
	 */
	void logBuffering(boolean finished) {
		if (!AdPlayer.getInstance().isPlayingAd()) {
			if (!PlayStatistics.getInstance().isBufferLogged() && !finished) {
				PlayStatistics.getInstance().logBufferStart(true);
			} else if (finished) {
				PlayStatistics.getInstance().logBufferEnd();
			}
		}
	}

	private void logStop(boolean active, int stopType) {
		Logger.info(TAG, "logStop()");
		if (playInfo == null || playItem == null) {
			return;
		}

		if (AdPlayer.getInstance().isPlayingAd()) {
			PlayStatistics.getInstance().logAdStop();
		} else {
			int endType;
			// Maps stop types to end types: 1 gives 0, 2 gives 1, anything else gives 2, so
			// stop(...) with type 0 or 6 and the next/index paths with type 3 all log end type 2.
			switch (stopType) {
			case 1:
				endType = 0;

				break;
			case 2:
				endType = 1;

				break;
			default:
				endType = 2;
				break;
			}

			PlayLogInfo logInfo = createLogInfo();
			PlayStatistics.getInstance().logStop(logInfo, active, endType);
			playType = 2;
		}
	}

	/**
	 * Falls back to an empty source so log calls made before a source arrives still get a non-null
	 * PlaySource.
	 */
	private PlayLogInfo createLogInfo() {
		PlaySource info = playInfo;
		if (info == null) {
			info = new PlaySource();
		}

		return new PlayLogInfo(playItem, info, playType);
	}

	/**
	 * Shared teardown. Queued commands are cleared first so they cannot act on the state being
	 * torn down; the resume state is computed before the player is released because
	 * resetPlaybackState reads its position; playInfo survives only resumable stops and ad-end
	 * stops (type 5).
	 */
	final void stopInternal(boolean needContinue, boolean activeStop, int stopType) {
		usingP2p = false;

		Logger.info(TAG, "_stop, resumable:" + needContinue + ", fromUser:" + activeStop + ", extra:" + stopType);
		eventHandler.removeCallbacksAndMessages(null);
		AdPlayer.getInstance().setAdPlaying(false);

		Logger.info(TAG, "lishan_time_1");
		// Pause-ad removal is skipped for one partner id, and any exception is swallowed so the
		// rest of the teardown still runs.
		if (!"130068".equals(Constants.partnerId)) {
			try {
				SdkFactory.getInstance().createAdsLoader(AppContext.getContext()).removePauseAd();
			} catch (Exception ex) {

			}
		}
		Logger.info(TAG, "lishan_time_2");
		// Assigned before resetPlaybackState because that method reads the field, not the
		// parameter.
		this.needContinue = needContinue;
		resetPlaybackState(stopType);
		handleStopResult(needContinue, activeStop, stopType);

		if (player != null) {
			// Saved so that getCurrentPosition still returns the last position after the player
			// has been released. stop(boolean, boolean) then clears it to 0.
			lastPosition = player.getCurrentPosition();
			player.stop();
			player.release();
			player = null;
		}
		if (needContinue == false && stopType != 5) {
			playInfo = null;
		}
	}

	// Keeps the resume position when continuing, otherwise resets the playback parameters
	private void resetPlaybackState(int stopType) {
		// Resumable: keeps the player's position, or falls back to pausePosition, e.g. position 0
		// with pausePosition 42000 gives startPosition 42000. Non-resumable: start 0, video type
		// 3, no URL, preferred definition, stream type 1. The ad player is told either way.
		if (needContinue) {
			if (player != null) {
				int position = player.getCurrentPosition();
				if (position != 0) {
					startPosition = position;
				}
				if (startPosition <= 0 && pausePosition > 0) {
					startPosition = pausePosition;
				}
			}
		} else {
			startPosition = 0;
			videoType = 3;
			playUrl = null;
			definition = PlayerSettings.getPreferDefinition();
			streamType = 1;
		}
		AdPlayer.getInstance().onVideoStop(needContinue, stopType);
	}

	/**
	 * The order matters: stopped is checked first, and a null player or an unrecognised state both
	 * report 880005.
	 */
	int getAdaptedState(AdMediaPlayer player) {
		Logger.info(TAG, "getAdaptedState()");
		if (player == null) {
			return 880005;
		}

		Logger.info(TAG, "getAdaptedState() \u64ad\u653e\u5668\u72b6\u6001\u662f " + player.getState());

		if (player.isStopped()) {
			return 880005;
		} else if (player.isPreparing()) {
			return 880001;
		} else if (player.isBuffering()) {
			return 880002;
		} else if (player.isPlaying()) {
			return 880003;
		} else if (player.isPaused()) {
			return 880004;
		} else {
			return 880005;
		}
	}

	final void notifyError(int what, int extra) {
		if (playerListener != null) {
			playerListener.onError(what, extra);
		}
	}

	/**
	 * Resumable stops log a pause for a definition switch (type 4) and a background event
	 * otherwise; non-resumable stops log a stop unless they end an ad (type 5), which logs
	 * nothing.
	 */
	private void handleStopResult(boolean needContinue, boolean activeStop, int stopType) {
		if (needContinue) {
			if (stopType == 4) {
				logPause();
			} else {
				logBackground();
			}
		} else if (stopType != 5) {
			logStop(activeStop, stopType);
		}
	}

	/**
	 * Returns true only when a DefinitionInfo is found and a player is created. Without network
	 * support the definition is forced to 1 before lookup; without a match the player stays null
	 * and playVideo reports 810001/810101.
	 */
	private boolean onRegularInited() {
		Logger.info(TAG, "onRegularInited()");

		if (this.playInfo == null || this.playInfo.hasNoSources()) {
			this.playPending = false;
			Logger.info(TAG, "onRegularInited, PlayInfo or ResultList is null");
			return false;
		}

		if (!needContinue) {
			startPosition = this.playInfo.getStartPosition();
			this.definition = PlayerSettings.getPreferDefinition();
		}
		Logger.info(TAG, "onRegularInited, before curDefinition:" + definition);

		boolean netStatus = NetworkMonitor.getInstance().isSupported();
		Logger.info(TAG, "onRegularInited() isSupprot=" + netStatus);
		if (!netStatus) {
			definition = 1;
		}
		DefinitionInfo info = playInfo.sources.getDefinitionInfo(definition, netStatus);
		definitionList = this.playInfo.sources.getDefinitionList(netStatus);

		if (info != null) {
			definition = info.getDefinition();
			streamType = info.getStreamType();
			PlayStatistics.getInstance().logDefinition(info);
			this.playUrl = info.getUrl();
			this.player = MediaPlayerFactory.create();
			if (this.player == null) {
				notifyError(810004, 810100);
				return false;
			}
			// Uses the definition just chosen, so mapStreamType must run after the definition is
			// updated from info.
			this.videoType = mapStreamType(this.playItem.getType());
		}
		if ((playPending) && (info != null)) {
			notifyEvent(800013, 0);
		}
		playPending = false;
		Logger.info(TAG, "onRegularInited, after curDefinition=" + definition);
		return info == null ? false : true;
	}

	/**
	 * Clears the ad flags, releases any previous player and rebuilds one from playInfo; reached
	 * from startPlay and after an ad ends.
	 */
	final void playVideo() {
		Logger.info(TAG, "playVideo()");
		// Make sure ad stopped before play video
		AdPlayer.getInstance().setAdPlaying(false);
		AdPlayer.getInstance().resetAd();
		if (player != null) {
			if (!player.isStopped()) {
				player.stop();
			}
			this.player.release();
			this.player = null;
			pausePosition = 0;
		}
		boolean hasRegularSource = onRegularInited();
		Logger.info(TAG, "playVideo() regularSuccess=" + hasRegularSource);

		if (hasRegularSource) {
			onRegularStart();
		} else {
			notifyError(810001, 810101);
		}
	}

	/**
	 * Examples: item type 1 with definition 4 gives 3, type 1 with definition 5 falls through to
	 * 0, type 2 gives 5, types 3 and 4 give 4, any other type gives 0.
	 */
	private int mapStreamType(int videoType) {
		if (videoType == 1) {
			switch (definition) {
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
			case 4:
				return 3;
			default:
				break;
			}
		} else if (videoType == 2) {

			return 5;

		} else if (videoType == 4 || videoType == 3) {
			return 4;
		}
		return 0;
	}

	/**
	 * The local proxy URL is used only when all of these hold: proxy enabled and initialised,
	 * network supported, Wi-Fi connected, an item of type 1 with a non-empty source, positive cid,
	 * aid and vid on site 1, proxy and download enabled and in range, and a positive local server
	 * port.
	 */
	private boolean isP2pAvailable() {
		return Constants.useP2p && NetworkMonitor.getInstance().isSupported() && P2PManager.getInstance().isInitSuccess()
				&& playItem != null && playItem.getType() == 1

				&& playInfo != null && !playInfo.hasNoSources()

				&& NetworkUtils.isWifi(AppContext.getContext()) && NetworkUtils.isNetworkOn(AppContext.getContext())

				&& playInfo.getCid() > 0 && playInfo.getAid() > 0 && playInfo.getVid() > 0 && playInfo.getSite() == 1

				&& PlayerConfig.getInstance().isP2pEnabled() && PlayerConfig.getInstance().isDownloadEnabled()

				&& PlayerConfig.getInstance().isInP2pRange(playInfo.getCid(), playInfo.getAid())

				&& SohuOfflineDownload.getInstance().getDownloadServerPort() > 0;
	}

	/**
	 * Builds the start offset and URL, binds listeners, optionally swaps in the local proxy URL
	 * and starts the player; any exception becomes error 810001/810100.
	 */
	private void onRegularStart() {
		boolean regular = true;
		try {
			int start = startPosition;
			String url = playUrl;

			// Item types 3 and 4 always start from 0, ignoring any resume position.
			if (playItem != null && (playItem.getType() == 3 || playItem.getType() == 4)) {
				start = 0;
			}

			int type = videoType;
			url = DownloadUrlResolver.resolve(AppContext.getContext(), url, playItem);

			// The play position is cast to int before scaling, so fractional seconds are dropped:
			// 90 s with start 30000 ms moves start to 90000 and sends 800010; a start already
			// beyond the mark is kept.
			if (PlayerSettings.isNeedSkipHeader() && (int) playInfo.getPlayPosition() * 1000 > start) {
				Log.d(TAG, "mPlayInfo.getSkipHeaderTime()" + playInfo.getPlayPosition());
				Log.d(TAG, "start=" + start);
				start = (int) playInfo.getPlayPosition() * 1000;
				notifyEvent(800010, 0);
			}

			bindPlayer(this.player);
			// used for p2p url

			if (isP2pAvailable()) {
				short port = SohuOfflineDownload.getInstance().getDownloadServerPort();
				int svn = 1;
				// This local code shadows the field only inside this block. Examples: definition 2
				// with stream type 3 gives 0x105, definition 1 with stream type 2 gives 2,
				// unmatched pairs give 0, definitions outside 1 to 4 give 1.
				int definition;
				if (this.definition == 1) {
					if (streamType == 1) {
						definition = 0;
					} else if (streamType == 2) {
						definition = 2;
					} else if (streamType == 3) {
						definition = 0x107;
					} else {
						definition = 0;
					}

				} else if (this.definition == 2) {
					if (streamType == 2) {
						definition = 1;
					} else if (streamType == 3) {
						definition = 0x105;
					} else {
						definition = 0;
					}

				} else if (this.definition == 3) {
					if (streamType == 2) {
						definition = 0x15;
					} else if (streamType == 3) {
						definition = 0x109;
					} else {
						definition = 0;
					}

				} else if (this.definition == 4) {
					if (streamType == 2) {
						definition = 0x1F;
					} else if (streamType == 3) {
						definition = 0x10B;
					} else {
						definition = 0;
					}
				} else {
					definition = 1;
				}
				// The proxy file name is videoId_site_code_1.m4u8, e.g. video 123 on site 1 with
				// code 1 gives 123_1_1_1.m4u8, served by the loopback server on the download port.
				String baseHttp = "http://127.0.0.1:";
				String fileName = playItem.getVideoId() + "_" + playItem.getSite() + "_" + definition + "_" + svn + ".m4u8";
				url = baseHttp + port + "/" + fileName + "?pg=1&pt=5&vid=" + playItem.getVideoId() + "&cv=5.6.0&qd=" + Constants.partnerId + "&uid="
						+ DeviceConstants.getInstance().getDeviceId() + "&sver=5.6.0&plat=6&ca=3&prod=mdk";
				Logger.info(TAG, "p2pUrl = " + url);

			}
			// Decided from the final URL, so a URL returned by DownloadUrlResolver that already
			// points at loopback also counts; resumeAfterAd reads this flag and every stopInternal
			// clears it.
			if (url.contains("http://127.0.0.1:")) {
				usingP2p = true;
			} else {
				usingP2p = false;
			}
			Logger.info(TAG, "onRegularStart() path=" + url + ", start=" + start + ", videoType=" + type);

			// Outside the proxy block, definition here is the field; the id, site and definition
			// are passed only for LimitedPlayItem and are 0 otherwise.
			this.player.play(url, start, type, true, streamType, playItem instanceof LimitedPlayItem, playItem instanceof LimitedPlayItem ? playItem
					.getVideoId() : 0, playItem instanceof LimitedPlayItem ? playItem.getSite() : 0,
					playItem instanceof LimitedPlayItem ? definition : 0);

		} catch (IllegalArgumentException e) {
			Logger.error(TAG, e.toString());
			regular = false;
		} catch (IllegalStateException e) {
			Logger.error(TAG, e.toString());
			regular = false;
		} catch (IOException e) {
			Logger.error(TAG, e.toString());
			regular = false;
		} catch (Exception e) {
			e.printStackTrace();
			regular = false;
		}
		if (!regular) {
			notifyError(810001, 810100);
		}
	}

	/**
	 * Maps the player's state to one log call; a stopped player logs nothing.
	 */
	void dispatchStateLog(AdMediaPlayer player) {
		if (player.isPreparing()) {
			logLoad();
		} else if (player.isPaused()) {
			logPause();
		} else if (player.isPlaying() || player.isBuffering()) {
			logStart();
		}
	}

	/**
	 * Returns true when playback has been handed off elsewhere (in-app offline playback, the
	 * external app, or a dialog), in which case startPlay stops. A return of false means local
	 * playback continues. If there is no context, the offline branch still returns true but the
	 * dialog branch returns false.
	 */
	private boolean playVideoInApp() {
		Logger.info(TAG, "playVideoInApp, needContinue = " + needContinue);
		// Mirrors onRegularInited: when not resuming, the handoff targets get the source's start
		// position rather than a stale one.
		if (!needContinue) {
			startPosition = playInfo == null ? 0 : playInfo.getStartPosition();
			definition = PlayerSettings.getPreferDefinition();
		}

		// Unregistered first; the external-app branches register and confirm again before
		// launching.
		unregisterExitApp();
		// Downloaded items try, in order: in-app offline playback, launching the running external
		// app, or an install dialog when that app is not running.
		if (dataSource.getLoadedItem() instanceof DownloadPlayItem) {
			DownloadPlayItem item = (DownloadPlayItem) dataSource.getLoadedItem();
			if (Constants.playDownloadInApp || PlayerConfig.getInstance().isDownloadInApp()) {
				Logger.info(TAG, "Constants.PLAY_DOWNLOAD_INAPP");
				// 应用内播离线
				Context ctx = item.getContext();
				if (ctx == null) {
					ctx = getContextFromScreenView();
					if (ctx == null) {
						return true;
					}
				}
				OfflinePlayHelper.playOffline(ctx, item.getTaskInfoId(), startPosition);
				return true;
			} else if (PlayerConfig.getInstance().isDownloadInExitApp() && SohuTvAppHelper.isSohuTvRunning()) {
				registerExitApp();
				// 退出应用播离线
				confirmExitApp();
				Logger.info(TAG, "PlayDownloadInExitApp");
				AdEventNotifier.getInstance().onNotify(800006, 0);
				Context ctx = AppContext.getContext();
				SohuPlayVideoByApp.playDownloadVideoInFullScreen(ctx, item.getTaskInfoId(), startPosition + "");
				return true;
			} else if (PlayerConfig.getInstance().isInstallDialogInApp() && !SohuTvAppHelper.isSohuTvRunning()) {
				// 应用内安装对话框
				Context ctx = item.getContext();
				if (ctx == null) {
					ctx = getContextFromScreenView();
					if (ctx == null) {
						return false;
					}
				}
				if (AppDialogManager.showOfflineDialog(ctx, item.getTaskInfoId(), startPosition)) {
					return true;
				}
			}
		}

		// A limited item whose first retry still has no source shows a dialog when enabled, and
		// counts as handled even if no context is available to show it.
		if (dataSource.getLoadedItem() instanceof LimitedPlayItem) {
			if (dataSource.getLoadedItem().getRetryCount() == 1 && (playInfo == null || playInfo.hasNoSources())
					&& PlayerConfig.getInstance().isNoDefinitionDialog()) {
				Logger.warn(TAG, "mDataSource.getCurrentItem().getLimitPlay()=1? " + (dataSource.getLoadedItem().getRetryCount() == 1));
				Logger.warn(TAG, "mPlayInfo == null? " + (playInfo == null));
				Logger.warn(TAG, "mPlayInfo.isEmpty()? " + (playInfo != null && playInfo.hasNoSources()));
				Logger.warn(TAG, "Switch.getInstance().getNoDefinitionDialog()? " + PlayerConfig.getInstance().isNoDefinitionDialog());
				Context ctx = getContextFromScreenView();
				if (ctx != null) {
					NoDefinitionDialog.show(ctx, (LimitedPlayItem) dataSource.getLoadedItem());
				}
				return true;

			} else if (PlayerConfig.getInstance().isLiveInExitApp() && SohuTvAppHelper.isSohuTvRunning()) {
				Logger.warn(TAG, "Switch.getInstance().getPlayOnliveInExitApp() ? " + PlayerConfig.getInstance().isLiveInExitApp());

				LimitedPlayItem item = (LimitedPlayItem) dataSource.getLoadedItem();
				registerExitApp();
				// 退出应用播在线
				confirmExitApp();
				AdEventNotifier.getInstance().onNotify(800006, 0);
				Context ctx = AppContext.getContext();
				SohuPlayVideoByApp.playValsaRoInFullScreen(ctx, String.valueOf(item.getVideoId()), String.valueOf(item
						.getCid()), String.valueOf(PlayerSettings.getPreferDefinition()), startPosition + "");
				return true;
			} else if (PlayerConfig.getInstance().isInstallDialogOnline() && !SohuTvAppHelper.isSohuTvRunning()) {
				Logger.warn(TAG, "Switch.getInstance().getInstallDialogOnline() ? " + PlayerConfig.getInstance().isInstallDialogOnline());
				Context ctx = getContextFromScreenView();
				// No context also counts as handled; only a declined dialog returns false and
				// falls through to local playback.
				if (ctx == null || AppDialogManager.showOnlineDialog(ctx, String.valueOf(dataSource.getLoadedItem().getVideoId()),
						String.valueOf(dataSource.getLoadedItem().getCid()), String.valueOf(PlayerSettings.getPreferDefinition()), startPosition + "")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The field is set before posting so the handler's resumable restart uses the new definition;
	 * the current position is kept as a fallback resume point.
	 */
	public void switchDefinition(int definition) {
		if (isPlayingAd()) {
			return;
		}

		Message msg = eventHandler.obtainMessage();
		playPending = true;
		msg.what = 870010;
		msg.arg1 = definition;
		this.definition = definition;
		msg.sendToTarget();

		if (player != null) {
			pausePosition = player.getCurrentPosition();
		}
	}

	/**
	 * Reports 35003 before any check. A paused player resumes, a preparing one is set to start
	 * when ready, a missing or stopped one goes through startPlay; a playing one is left alone.
	 */
	public void play() {
		Logger.info(TAG, "func: play()");
		StatisticHelper.report(35003, "", "", "");

		if (!shouldStartPlay()) {
			return;
		}

		if (AdPlayer.getInstance().isPlayingAd()) {
			Logger.error(TAG, "play()\u6b63\u5728\u64ad\u653e \u5e7f\u544a,\u65e0\u6548\u8c03\u7528");
			return;
		} else {
			if (player == null) {
				startPlay();
			} else if (player.isPaused()) {
				player.resume();
			} else if (player.isPreparing()) {
				player.setAutoPlay(true);
			} else if (player.isStopped()) {
				startPlay();
			}
		}

	}

	/**
	 * A missing source triggers request type 0; the time-limit check only runs when no ad is
	 * ready.
	 */
	private boolean shouldStartPlay() {
		Logger.info(TAG, "mPlayer:" + player + ", needContinue:" + needContinue);
		if ((playInfo == null) || playInfo.sources == null) {
			requestData(0, null);
			return false;
		}

		if (!AdPlayer.getInstance().isAdReady()) {
			if (isOverTimeLimit()) {
				requestData(0, null);
				return false;
			}
		}
		return true;
	}

	/**
	 * Needs a data source with a loaded item, else clears playPending. Download type 1 and
	 * disabled online play both require network support, else 810004/810100. When the ad path is
	 * taken, the video starts later from the ad-end messages handled by eventHandler.
	 */
	private void startPlay() {
		Logger.info(TAG, "func: startPlay");
		if ((dataSource != null) && (dataSource.getLoadedItem() != null)) {
			StatisticHelper.init();
		} else {
			playPending = false;
			return;
		}

		if (playVideoInApp()) {
			return; // consumed
		}

		if (dataSource.getLoadedItem() instanceof DownloadPlayItem) {
			DownloadPlayItem limitPlay = (DownloadPlayItem) dataSource.getLoadedItem();
			Logger.info(TAG, "\u4e0b\u8f7d\u7c7b\u578b : " + limitPlay.getDownloadType());
			if (limitPlay.getDownloadType() == 1 && !NetworkMonitor.getInstance().isSupported()) {
				notifyError(810004, 810100);
				return;
			}
		}

		if (!PlayerConfig.getInstance().isOnlinePlayEnabled() && !NetworkMonitor.getInstance().isSupported()) {

			notifyError(810004, 810100);
			return;
		}

		ExitAppHelper.prepare();
		AdWidgetManager.getInstance().setItem(dataSource.getLoadedItem());
		// Ads need the screen view attached to a ViewGroup parent and no widget ad already
		// showing; otherwise the video starts directly.
		if (!AdWidgetManager.getInstance().isAdShowing() && screenView != null && screenView.getParent() instanceof ViewGroup) {
			Logger.info(TAG, "startPlay() --> playAd()");
			ViewGroup container = (ViewGroup) screenView.getParent();
			AdPlayer sohuAdPlayer = AdPlayer.getInstance();

			sohuAdPlayer.setParentView(container);
			sohuAdPlayer.load(dataSource.getLoadedItem());
			sohuAdPlayer.setHandler(eventHandler);
			sohuAdPlayer.setCallback(new PlayerAdCallback(this));
		} else {
			Logger.info(TAG, "startPlay() --> playVideo()");
			playVideo();
		}
	}

	/**
	 * Always counted as user-initiated, with stopType 0 when connected and 6 otherwise;
	 * lastPosition is cleared after stopInternal saved it, so getCurrentPosition then returns 0.
	 */
	public void stop(boolean needContinue, boolean connected) {
		Logger.info(TAG, "stop(), resumable=" + needContinue + ", connected=" + connected);

		stopInternal(needContinue, true, connected ? 0 : 6);

		lastPosition = 0;
	}

	public SohuPlayerServerAdvertCallback getServerAdvertCallback() {
		return serverAdvertCallback;
	}

	public SohuPlayerAdvertCallback getAdvertCallback() {
		return advertCallback;
	}

	/**
	 * The report is sent even when an ad blocks the seek; true only means a seek was issued to a
	 * player.
	 */
	public boolean seekTo(int msec) {
		boolean ret = false;
		StatisticHelper.report(35015, videoId + "", albumId + "", "");

		if (isPlayingAd()) {
			return ret;
		}

		Logger.info(TAG, "seekTo:" + msec);

		if (player != null) {
			player.seekTo(msec);
			ret = true;
		}

		return ret;
	}

	public void releaseAd() {
		AdPlayer.getInstance().release();
	}

	/**
	 * Created once with the manager and reused for every player that bindPlayer wires up.
	 */
	AdMediaPlayer.InfoListener bufferListener = new PlayerBufferListener(this);

	AdMediaPlayer.ExtraListener cantonListener = new PlayerCantonListener(this);

	AdMediaPlayer.CompletionCallback completionCallback = new PlayerCompletionListener(this);

	AdMediaPlayer.PreparedListener preparedListener = new PlayerPreparedListener(this);

	AdMediaPlayer.SeekListener seekListener = new PlayerSeekListener(this);

	AdMediaPlayer.VideoSizeListener videoSizeListener = new PlayerVideoSizeListener(this);

	int lastState = -1;

	int stateCount = 0;

	int lastBufferedPercent = -1;

	boolean available = true;

	AdMediaPlayer.ErrorCallback errorCallback = new PlayerErrorCallback(this);

	AdMediaPlayer.StateChangeListener stateChangeListener = new PlayerStateListener(this);

	private AdMediaPlayer.BuildCallback buildCallback = new PlayerBuildCallback(this);

	public void playSequential() {
		if (isPlayingAd()) {
			return;
		}

		Message msg = eventHandler.obtainMessage();
		msg.what = 870008;
		msg.sendToTarget();
	}

	public void playIndex(int index) {
		if (isPlayingAd()) {
			return;
		}

		Message msg = eventHandler.obtainMessage();
		msg.what = 870009;
		msg.arg1 = index;
		msg.sendToTarget();
	}

	/**
	 * Seeks back only to a positive target: at 8000 ms rewinding 10 s gives -2000 and nothing
	 * happens; an exact 0 is also rejected. The ad check happens inside seekTo.
	 */
	public boolean rewind(int sec) {
		StatisticHelper.report(35014, videoId + "", albumId + "", "");
		boolean ret = false;
		if (player != null) {
			int msec = player.getCurrentPosition() - sec * 1000;
			if (msec > 0) {
				ret = seekTo(msec);
			}
		}
		return ret;
	}

	/**
	 * Seeks only to a target strictly inside the video: at 60000 ms with duration 70000,
	 * forwarding 15 s gives 75000 and is rejected.
	 */
	public boolean fastForward(int sec) {
		StatisticHelper.report(35013, videoId + "", albumId + "", "");
		boolean ret = false;
		if (isPlayingAd()) {
			return ret;
		}

		if (player != null) {
			int msec = player.getCurrentPosition();
			int duration = player.getDuration();
			int next = msec + sec * 1000;

			if (next > 0 && next < duration) {
				ret = seekTo(next);
			}

		}
		return ret;
	}

	public Context getContextFromScreenView() {
		Logger.info(TAG, "getContextFromScreenView()");
		if (screenView == null) {
			Logger.warn(TAG, "mSohuScreenView is null,maybe the activity is already destroyed");
			return null;
		}

		return screenView.getContext();
	}

	/**
	 * A playing player pauses; a preparing one is told not to start once prepared; other states
	 * are only logged.
	 */
	public void pause() {
		Logger.info(TAG, "pause");
		StatisticHelper.report(35004, "", "", "");
		if (isPlayingAd()) {
			return;
		}

		if (AdPlayer.getInstance().isPlayingAd()) {
			Logger.info(TAG, "isPlayingAd, pauseAd");
			AdPlayer.getInstance().pauseAd();
		} else {
			if (player == null) {
				Logger.info(TAG, "player is null");
			} else if (player.isPlaying()) {
				Logger.info(TAG, "player isPlaying");
				player.pause();
			} else if (player.isPreparing()) {
				Logger.info(TAG, "player isPreparing");
				player.setAutoPlay(false);
			} else {
				Logger.warn(TAG, "player do nothing with pause");
			}
		}
	}

	/**
	 * Only when the local proxy URL is in use: a resumable stop with type 1 (logged as background)
	 * followed by error 810002/810100.
	 */
	public void resumeAfterAd() {
		if (usingP2p) {
			stopInternal(true, true, 1);
			notifyError(810002, 810100);
		}
	}

	/**
	 * Without a player returns the position saved by stopInternal, which stop(...) resets to 0.
	 */
	public int getCurrentPosition() {
		return player == null ? lastPosition : player.getCurrentPosition();
	}

	public int getBufferedPosition() {
		return player == null ? 0 : player.getBufferedPosition();
	}

	public int getDuration() {
		return player == null ? 0 : player.getDuration();

	}

	public int getDefinition() {
		return definition;
	}

	public List<Integer> getDefinitionList() {
		return definitionList;
	}

	public boolean isPlayingAdState() {
		return AdPlayer.getInstance() == null ? false : AdPlayer.getInstance().isPlayingAd();
	}

	/**
	 * A showing server ad reports 880003, the same code as a playing video; otherwise the ad
	 * player's state, then the video player's.
	 */
	public synchronized int getState() {
		Logger.info(TAG, "getState()---");
		int status;
		if (ServerAdPlayer.getInstance().isAdShowing()) {
			Logger.info(TAG, "getState()---ServerAdPlayer--isPlayingAd()");
			status = 880003;
		} else if (SohuAdPlayer.getInstance().isPlayingAd()) {
			status = SohuAdPlayer.getInstance().getAdaptedState();
			Logger.info(TAG, "getState()---SohuAdPlayer--isPlayingAd(), ad_state = " + status);
		} else {
			status = getAdaptedState(player);
		}
		return status;
	}

	public boolean isPrepared() {
		return player == null ? false : player.isPrepared();
	}

	public int getCurrentSpeed() {
		return player == null ? -1 : player.getCurrentSpeed();
	}

	public PlayerDataProvider getDataSource() {
		return dataSource;
	}

	/**
	 * Built on the constructing thread like eventHandler; it ticks only after startTicking is
	 * called.
	 */
	final ProgressHandler progressHandler = new ProgressHandler();

	/**
	 * True only while the current URL points at the loopback proxy.
	 */
	private boolean usingP2p = false;
}
