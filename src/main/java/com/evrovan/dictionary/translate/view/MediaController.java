/*
 * Keeps one ValsaRoPlayer for the FinalVideoLayout that is playing now, shared by the whole
 * process through getInstance. startPlay is the entry point: when there is no player, no source,
 * or a different bean, it rebuilds through init (old player stopped and released, layout bound,
 * new player given the monitor), sets the source and plays. Monitor callbacks turn player events
 * into layout updates and feed the progress tracker, which the seek bar also writes while
 * dragging. The share flow turns a snapshot of the layout into a cached bitmap, opens a dialog and
 * pauses playback. release() drops the player and callback, so nothing plays again until init
 * runs.
 */
package com.evrovan.dictionary.translate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.evrovan.dictionary.MainApplication;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.share.FullScreenVideoShareShower;
import com.evrovan.dictionary.share.ShareShower;
import com.evrovan.dictionary.share.UrlShareShower;
import com.evrovan.dictionary.share.VideoShareShower;
import com.evrovan.dictionary.translate.data.json.VideoBean;
import com.evrovan.dictionary.translate.report.VideoEventReporter;
import com.evrovan.dictionary.utils.NetworkUtils;
import com.evrovan.dictionary.utils.cache.ShareCacheOperator;
import com.evrovan.passportsdk.IResponseUIListener;
import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerLoadFailure;
import com.valsaro.api.SohuPlayerMonitor;
import com.valsaro.api.ValsaRoPlayer;

import java.util.Formatter;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 页面播放控制类
 */
public class MediaController implements View.OnClickListener {

    private static final String TAG = MediaController.class.getSimpleName();

    /**
     * Set by the host through setControllerCallback and cleared by release(), so back, share and
     * screen-change notices are skipped until it is set again.
     */
    private ControllerCallback mControllerCallback;

    private ValsaRoPlayer mValsaRoPlayer;
    /**
     * Compared by reference in startPlay to decide whether the player must be rebuilt.
     */
    private VideoBean mDataSource;
    private FinalVideoLayout mVideoLayout;
    /**
     * True from onStartLoading until onLoadSuccess or onLoadFail; autoPlayIfNeeded uses it to
     * resume play and show the loading view again.
     */
    private boolean isDataSourceLoading = false;

    /**
     * Buffer behind mFormatter; formatTime empties it before each call, so results from earlier
     * calls don't pile up.
     */
    private StringBuilder mFormatBuilder;
    private java.util.Formatter mFormatter;

    /**
     * 分集播放器视频对象
     */
    private SohuPlayerItemBuilder mBuilder;
    private Context mContext;
    /**
     * Replaced on each setDataSource and null before the first one, so the seek bar and progress
     * callbacks rely on a source being set.
     */
    private VideoProgressTracker mTimeLineManager;
    /**
     * True while the user holds the seek bar thumb; it keeps player progress from redrawing the
     * time text during a drag.
     */
    private boolean mDragging;
    private static MediaController instance;
    /**
     * Raised when a new player is built and cleared by the next autoPlayIfNeeded that plays.
     */
    private boolean needAutoPlay = false;

    /**
     * The share dialog now open, if any; showShare dismisses it before making a new one.
     */
    private UrlShareShower mShareShower;

    /**
     * A drag only moves the tracker and the text; the player seeks once, when the finger lifts.
     */
    private final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar
            .OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
            // The third argument is the SeekBar fromUser flag, so progress set from code doesn't
            // loop back into the tracker.
            if (arg2) {
                mTimeLineManager.setOffsetSeconds(progress);
                updateProgressView();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            // The controls stay hidden while dragging, so they don't cover the bar.
            mDragging = true;
            mVideoLayout.hideControl();
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            if (mListener != null) {
                // The seek target is read back from the tracker, which onProgressChanged filled
                // during the drag.
                int seekTo = mTimeLineManager.getPosition();
                mListener.onSeekTo(seekTo);
            }
            mDragging = false;
            // Hides the controls again with a 3000 delay once the drag ends.
            mVideoLayout.hideControl(3000);
        }
    };

    private MediaController() {
        // Uses the application context, which outlives any Activity, for toasts from this
        // singleton.
        mContext = MainApplication.getInstance();

        mFormatBuilder = new StringBuilder();
        // The Formatter writes into mFormatBuilder with the default locale.
        mFormatter = new java.util.Formatter(mFormatBuilder, Locale.getDefault());
    }

    /**
     * Lazily creates the single instance; synchronized so two threads can't both create one.
     */
    public static synchronized MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    /**
     * Stops and releases any previous player, then binds the layout before creating the player,
     * since initPlayer reads the screen view from mVideoLayout.
     */
    public void init(FinalVideoLayout videoLayout) {
        if (mValsaRoPlayer != null) {
            mValsaRoPlayer.stop(true);
            mValsaRoPlayer.release();
        }
        initView(videoLayout);
        initPlayer();
    }

    /**
     * A null source is ignored and the old one kept. A new source gets a fresh tracker, resetting
     * progress, and is passed to the player only if one exists.
     */
    public void setDataSource(VideoBean dataSource) {
        if (dataSource != null) {
            mDataSource = dataSource;
            mBuilder = mDataSource.getPlayerItem();
            mTimeLineManager = new VideoProgressTracker(dataSource);
            if (mValsaRoPlayer != null) {
                mValsaRoPlayer.setDataSource(mBuilder);
            }
        }
    }

    public VideoBean getPlayDataSource() {
        return mDataSource;
    }

    /**
     * Only resumes if a player still exists; after onPause has released it, this does nothing
     * until init runs again.
     */
    public void onResume() {
        autoPlayIfNeeded();
    }

    /**
     * Stops and pauses only if playing, but always releases the layout and player.
     */
    public void onPause() {
        if (mValsaRoPlayer != null && mValsaRoPlayer.isPlaybackState()) {
            mValsaRoPlayer.stop(true);
            mValsaRoPlayer.pause();
        }
        release();
        Log.d(TAG, "Activity onPause, needAutoPlay = " + needAutoPlay);
    }

    private void initPlayer() {
        mValsaRoPlayer = new ValsaRoPlayer();
        mValsaRoPlayer.setSohuScreenView(mVideoLayout.getScreenView());
        mValsaRoPlayer.setSohuPlayerMonitor(mPlayerMonitor);
        // Marks the fresh player for autoplay, which startPlay triggers right after setting the
        // source.
        needAutoPlay = true;
    }

    private void updateProgressView() {
        // 所有的时间均为毫秒
        int currentPosition = mTimeLineManager.getOffset() / 1000;
        int duration = mTimeLineManager.getDuration() / 1000;

        String localCurrent = formatTime(currentPosition);
        String localDuration = formatTime(duration);
        mVideoLayout.getControlLayout().updateProgressView(currentPosition, duration, localCurrent,
                localDuration);
    }

    /**
     * 将时间以 xx:xx的格式显示
     */
    private String formatTime(int seconds) {
        // Splits seconds into parts, e.g. 3725 gives 1 h, 2 min, 5 s, shown as "1:02:05"; 65 gives
        // "01:05". Hours are dropped from the text when zero.
        int remainSeconds = seconds % 60;
        int remainMinutes = (seconds / 60) % 60;
        int hours = seconds / 3600;
        // Empties the shared buffer; without this the formatter would append to the last result.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, remainMinutes, remainSeconds)
                    .toString();
        } else {
            return mFormatter.format("%02d:%02d", remainMinutes, remainSeconds).toString();
        }
    }

    private void initView(FinalVideoLayout videoLayout) {
        mVideoLayout = videoLayout;
        // The layout registers this class as click listener for its buttons and hooks up the seek
        // bar listener.
        mVideoLayout.initController(this, mSeekBarChangeListener);
    }

    // ----------控制器回调处理开始 ------------------------------------------------------------------

    public MediaControlListener mListener = new MediaControlListener() {
        /** 返回按钮 **/
        @Override
        public void onAdvertBack() {
            // In advert mode both back and fullscreen just toggle the screen mode.
            changeScreen();
        }

        /** 全屏按钮 **/
        @Override
        public void onAdvertFullScreen() {
            changeScreen();
        }

        /** 视频广告跳过按钮 **/
        @Override
        public void onAdvertSkip() {
        }

        @Override
        public void onStartPlay(FinalVideoLayout finalVideoView) {
            // Plays the given layout, rebuilding the player if that layout holds a different bean.
            startPlay(finalVideoView);
        }

        /** 切换到小屏 **/
        @Override
        public void onSmallBack() {
        }

        /** 播放/暂停按钮 **/
        @Override
        public void onSmallPlayPause() {
            // Ignored while an advert plays; see playPauseClicked.
            playPauseClicked();
        }

        /** 小屏全屏按钮点击 **/
        @Override
        public void onSmallFullScreen() {
            changeScreen();
            // Switches the screen first, then reports the fullscreen action for the current
            // source.
            new VideoEventReporter().reportVideoAction169(mDataSource);
        }

        /** 播放完成后，全屏页点击播放 **/
        @Override
        public void onFullPlayPause() {
            playPauseClicked();
        }

        @Override
        public void onSeekTo(int position) {
            // A seek with no player is dropped.
            if (mValsaRoPlayer != null) {
                mValsaRoPlayer.seekTo(position);
            }
        }
    };
    // ----------控制器回调处理结束 ------------------------------------------------------------------

    // -------------------------- 播放状态回调处理开始 ---------------------------------------------------

    private final SohuPlayerMonitor mPlayerMonitor = new SohuPlayerMonitor() {

        @Override
        public void onPreparing() {
            Log.v("SohuPlayerMonitor", "onPreparing()");
            mVideoLayout.showPreparing();
        }

        @Override
        public void onPrepared() {
            // The layout shows a different prepared state for an advert than for the main video.
            boolean isAdvertPlaying = mValsaRoPlayer.isAdvertInPlayback();

            Log.v("SohuPlayerMonitor", "onPrepared(), isAdvertPlaying=" + isAdvertPlaying);

            mVideoLayout.showPrepared(isAdvertPlaying);
        }

        @Override
        public void onPlay() {
            boolean isAdvertPlaying = mValsaRoPlayer.isAdvertInPlayback();
            Log.v("SohuPlayerMonitor", "onPlay(), isAdvertPlaying=" + isAdvertPlaying);
            mVideoLayout.showPrepared(isAdvertPlaying);
        }

        @Override
        public void onPause() {
            Log.v("SohuPlayerMonitor", "onPause()");

            mVideoLayout.showPauseView();
        }

        @Override
        public void onStop() {
            Log.v("SohuPlayerMonitor", "onStop()");
            mVideoLayout.showStopView();
        }

        @Override
        public void onError(SohuPlayerError error) {
            // NOTSURPORT keeps the default unknown-error message; every error is shown in full
            // mode.
            int msgId = R.string.alert_player_error_unknown;

            switch (error) {
                case UNKNOWN:
                    msgId = R.string.alert_player_error_unknown;
                    Log.v("SohuPlayerMonitor", "onError(), UNKNOWN");
                    break;
                case INTERNAL:
                    msgId = R.string.alert_player_error;
                    Log.v("SohuPlayerMonitor", "onError(), INTERNAL");
                    break;
                case NETWORK:
                    msgId = R.string.alert_player_error_network;
                    Log.v("SohuPlayerMonitor", "onError(), NETWORK");
                    break;
                case NOTSURPORT:
                    Log.v("SohuPlayerMonitor", "onError(), NOTSURPORT");
                    break;
            }
            showError(msgId, true);
        }

        @Override
        public void onStartLoading() {
            Log.v("SohuPlayerMonitor", "onStartLoading()");
            // Recorded so autoPlayIfNeeded can resume a load cut off by a pause.
            isDataSourceLoading = true;
            mVideoLayout.showLoading();
        }

        @Override
        public void onLoadSuccess() {
            Log.v("SohuPlayerMonitor", "onLoadSuccess()");
            isDataSourceLoading = false;
        }

        @Override
        public void onLoadFail(SohuPlayerLoadFailure failure) {
            Log.v("SohuPlayerMonitor", "onLoadFail(), failure:" + failure);
            // IP_LIMIT and MOBILE_LIMIT are non-fatal; every other failure is fatal, and that flag
            // becomes the isFull argument of showError.
            boolean isFatal = false;
            int messageId = R.string.alert_loading_error_fail;
            isDataSourceLoading = false;

            switch (failure) {
                case IP_LIMIT:
                    isFatal = false;
                    messageId = R.string.alert_loading_error_iplimit;
                    break;
                case MOBILE_LIMIT:
                    isFatal = false;
                    messageId = R.string.alert_loading_error_mobile_limit;
                    break;
                case OTHER:
                    isFatal = true;
                    messageId = R.string.alert_loading_error_fail;
                    break;
                case UNREACHED:
                    isFatal = true;
                    messageId = R.string.alert_loading_error_network;
                    break;
                case PREVIOUS_NOT_EXIST:
                    isFatal = true;
                    messageId = R.string.alert_loading_error_no_previous;
                    break;
                case NEXT_NOT_EXIST:
                    isFatal = true;
                    messageId = R.string.alert_loading_error_no_next;
                    break;
                default:
                    isFatal = true;
                    messageId = R.string.alert_loading_error_fail;
            }

            showError(messageId, isFatal);
        }

        @Override
        public void onBuffering(int percent) {
            Log.v("SohuPlayerMonitor", "onBuffering(), progress=" + percent);
            mVideoLayout.showBuffering(percent);
        }

        @Override
        public void onComplete() {
            Log.v("SohuPlayerMonitor", "onComplete()");
        }

        @Override
        public void onPausedAdvertShown() {
            Log.e("SohuPlayerMonitor", "onPausedAdvert Shown()!!!");
            mVideoLayout.hideControl();
        }

        @Override
        public void onProgressUpdated(int current, int total) {
            Log.v("SohuPlayerMonitor", "onProgressUpdated(), current=" + current + ", duration=" +
                    total);

            // Stops playback once the position reaches the source's end, so only the part up to
            // getEnd plays.
            if (current >= mDataSource.getEnd()) {
                mValsaRoPlayer.stop(false);
            }

            // The tracker always takes the player's position, but the text is redrawn only when no
            // drag is in progress.
            mTimeLineManager.setPosition(current);
            if (!mDragging) {
                // 拖动时 progress不识别
                updateProgressView();
            }
        }

        @Override
        public void onPlayItemChanged(SohuPlayerItemBuilder sohuPlayerItemBuilder, int index) {
            Log.v("SohuPlayerMonitor", "onPlayItemChanged(), index=" + index + ", builder=" +
                    sohuPlayerItemBuilder.toString());
            // Puts the new item's title on the layout.
            mVideoLayout.setTitle(sohuPlayerItemBuilder.getTitle());
        }

        @Override
        public void onSkipHeader() {
            // Toasts use the application context held since construction.
            Toast.makeText(mContext, "为您跳过了片头skip", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSkipTail() {
            Toast.makeText(mContext, "为您跳过了片尾巴skip", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPreviousNextStateChange(boolean previousState, boolean nextState) {
            // Only logged; the previous/next state does not change the layout.
            Log.v("SohuPlayerMonitor", "onPreviousNextStateChange(), previous=" + previousState +
                    ", next=" + nextState);
        }

        @Override
        public void onPlayOver(SohuPlayerItemBuilder sohuPlayerItemBuilder) {
            Log.v("SohuPlayerMonitor", "onPlayOver(), sohuPlayitemBuilder=" + sohuPlayerItemBuilder.toString());
            // Tells the user the episode is over; no other action follows.
            Toast.makeText(mContext, "本集播放完", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAppPlayStart() {
            Log.v("SohuPlayerMonitor", "onAppPlayStart()");
        }

        @Override
        public void onAppPlayOver() {
            Log.v("SohuPlayerMonitor", "onAppPlayOver()");
        }

    };

    // -------------------------- 播放状态回复处理结束 ---------------------------------------------------

    @Override
    public void onClick(View v) {
        // Sends each click to the listener, callback or share flow by view id; unknown ids do
        // nothing.
        switch (v.getId()) {
        // 大屏
            case R.id.small_back_img:// 大屏切换到小屏
                if (mListener != null) {
                    mListener.onSmallBack();
                }
                // Leaving fullscreen from the small back button is reported as well.
                new VideoEventReporter().reportVideoAction170(mDataSource);
                break;
            case R.id.small_fullscreen_img:// 全屏 幕
                if (mListener != null) {
                    mListener.onSmallFullScreen();
                }
                // shouldShare is false here, so this only caches the snapshot without opening a
                // dialog.
                getViewBitmap(mVideoLayout, false);
                break;
            case R.id.small_play_img:// 大屏点击播放
                if (mListener != null) {
                    mListener.onSmallPlayPause();
                }
                break;
            // 小屏
            case R.id.control_small:
            case R.id.control_full:
                mVideoLayout.hideControl();

                break;
            case R.id.player_error_btn_txt:// 播放错误控制
                // Retries only when the network is up; otherwise the error view stays.
                if (NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
                    startPlay(mVideoLayout);
                    hideErrorView();
                }
                break;
            case R.id.custom_full_video_share_view:
            case R.id.small_video_share_view:
                // Both share buttons open the dialog once the bitmap is ready.
                getViewBitmap(mVideoLayout, true);
                break;
            case R.id.custom_full_play_img:// 播放完成后，全屏页点击播放
                if (mListener != null) {
                    mListener.onFullPlayPause();
                }
                break;
            case R.id.custom_full_back_img:// 全屏返回--关闭页面
                if (mControllerCallback != null) {
                    // Closing the page is left to the host.
                    mControllerCallback.onBack();
                }
                new VideoEventReporter().reportVideoAction170(mDataSource);
                break;
            // advert
            case R.id.advert_back_img:
                if (mListener != null) {
                    mListener.onAdvertBack();
                }
                break;
            case R.id.advert_fullscreen_img:
                if (mListener != null) {
                    mListener.onAdvertFullScreen();
                }
                break;
            case R.id.advert_jump_btn:
                if (mListener != null) {
                    mListener.onAdvertSkip();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Works only on a layout marked shared that holds a source. If no image is cached under the
     * source's big picture key, it shows the share layout, snapshots the parent view into the
     * cache, hides the share layout, then loads the bitmap; if one is cached, it loads it
     * directly. Load failures are ignored, and the dialog opens only when shouldShare is true.
     */
    public void getViewBitmap(final FinalVideoLayout videoLayout, final boolean shouldShare) {
        if (videoLayout.getIsShared()) {
            final VideoBean dataSource = videoLayout.getPlayDataSource();
            if (dataSource != null) {
                if (!ShareCacheOperator.getInstance().isCached(dataSource.getBigPic())) {
                    videoLayout.getShareLayout().setVisibility(View.VISIBLE);
                    // Posted so the snapshot is taken after the share layout has become visible.
                    videoLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // The snapshot is of the parent view, so it covers more than the video
                            // layout itself.
                            ShareCacheOperator.getInstance().cacheViewBitmap((View) videoLayout.getParent(),
                                    dataSource.getBigPic());// 需要cache image
                            videoLayout.getShareLayout().setVisibility(View.GONE);
                            ShareCacheOperator.getInstance().loadBitmap(dataSource.getBigPic(),
                                    new ShareCacheOperator.ShareCacheListener() {
                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap) {
                                            if (shouldShare) {
                                                showShare(videoLayout, bitmap);
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed() {
                                        }
                                    });
                        }
                    });
                } else {
                    ShareCacheOperator.getInstance().loadBitmap(dataSource.getBigPic(),
                            new ShareCacheOperator.ShareCacheListener() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap) {
                                    if (shouldShare) {
                                        showShare(videoLayout, bitmap);
                                    }
                                }

                                @Override
                                public void onLoadFailed() {
                                }
                            });
                }
            }
        }
    }

    /**
     * Needs the host callback for its Activity; with no callback or layout it returns before
     * reporting anything. Picks the fullscreen or small share variant from the layout's current
     * mode.
     */
    private void showShare(final FinalVideoLayout videoLayout, Bitmap bitmap) {
        if (videoLayout == null) {
            return;
        }
        if (mControllerCallback == null) {
            return;
        }
        final VideoBean dataSource = videoLayout.getPlayDataSource();
        new VideoEventReporter().reportVideoAction187(dataSource);
        // Only one share dialog is open at a time.
        if (mShareShower != null) {
            mShareShower.dismissDialog();
        }
        mShareShower = videoLayout.isFullScreen() ? new FullScreenVideoShareShower(bitmap)
                : new VideoShareShower(bitmap);
        mShareShower.setShareListener(new ShareShower.ShareListener() {
            @Override
            public void onQqShare(String result) {
                if (mValsaRoPlayer != null) {
                    // Going on to a QQ or WeChat share stops the player; friend circle and chat
                    // shares report different events.
                    mValsaRoPlayer.stop(true);
                }

                new VideoEventReporter().reportVideoAction190(dataSource);
            }

            @Override
            public void onWeChatShare(boolean isFriendCircle, String result) {
                if (mValsaRoPlayer != null) {
                    mValsaRoPlayer.stop(true);
                }

                if (isFriendCircle) {
                    new VideoEventReporter().reportVideoAction192(dataSource);
                } else {
                    new VideoEventReporter().reportVideoAction188(dataSource);
                }
            }

            @Override
            public void onShareDismiss() {
                // Closing the dialog tells the host and hides the share layout.
                if (mControllerCallback != null) {
                    mControllerCallback.onShareFinished();
                }
                videoLayout.getShareLayout().setVisibility(View.GONE);
            }
        });
        mShareShower.showShareDialog(mControllerCallback.getActivity(), "", "", false, "",
                new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject jSONObject) {
                        // Types 1, 2 and 3 each report a different event; any other type only
                        // shows the success toast.
                        switch (mShareShower.getType()) {
                            case 1:
                                new VideoEventReporter().reportVideoAction191(dataSource);
                                break;
                            case 2:
                                new VideoEventReporter().reportVideoAction189(dataSource);
                                break;
                            default:
                                break;
                            case 3:
                                new VideoEventReporter().reportVideoAction193(dataSource);
                                break;
                        }
                        Toast.makeText(MainApplication.getInstance(), R.string.share_success,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(int i, String s) {
                        Toast.makeText(MainApplication.getInstance(), R.string.share_fail, Toast
                                .LENGTH_SHORT).show();
                    }
                });

        // Playback is paused after the dialog is shown.
        if (mValsaRoPlayer != null && mValsaRoPlayer.isPlaybackState()) {
            mValsaRoPlayer.pause();
        }

        if (mControllerCallback != null) {
            mControllerCallback.onShareStarted();
        }
    }

    /**
     * Resets the layout from the error view to the stop view.
     */
    private void hideErrorView() {
        if (mVideoLayout != null) {
            mVideoLayout.getControlLayout().hideErrorView();
            mVideoLayout.showStopView();
        }
    }

    /**
     * After this, mValsaRoPlayer and mControllerCallback are null, so play needs init and the host
     * must set the callback again.
     */
    public void release() {
        if (mVideoLayout != null) {
            mVideoLayout.release();
        }
        if (mValsaRoPlayer != null) {
            mValsaRoPlayer.release();
        }
        mValsaRoPlayer = null;
        mControllerCallback = null;
    }

    /**
     * 外部调用，播放视频
     * 可重新设置play数据源，播放下一集
     */
    public void startPlay(FinalVideoLayout finalVideoView) {
        // The layout is kept even without network, so showError can still use it.
        this.mVideoLayout = finalVideoView;
        if (NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
            VideoBean bean = finalVideoView.getPlayDataSource();
            if (bean != null) {
                // Rebuilds when there is no player or no source, or when the bean is a different
                // object (checked by reference).
                if (mValsaRoPlayer == null || mDataSource == null || mDataSource != bean) {
                    init(finalVideoView);
                    setDataSource(bean);
                    autoPlayIfNeeded();
                }
                // Also runs right after a rebuild, since mDataSource now is the same bean.
                if (mValsaRoPlayer != null && mDataSource != null && mDataSource == bean) {
                    mValsaRoPlayer.play();
                }
            }
        } else {
            // Without network the player is still rebuilt on this layout before the error is
            // shown.
            init(finalVideoView);
            showError(R.string.video_net_error, true);
        }
    }

    /**
     * Does nothing without a layout; otherwise shows the error and reports a pause.
     */
    private void showError(int resId, boolean isFull) {
        if (mVideoLayout != null) {
            mVideoLayout.showPrepared(false, true);
            mVideoLayout.getControlLayout().showError(resId, isFull);

            new VideoEventReporter().reportVideoPause(mDataSource);
        }
    }

    /**
     * Plays only if a player exists and either a load was cut off or the player is new; each new
     * player autoplays once.
     */
    public void autoPlayIfNeeded() {
        Log.d(TAG, "autoPlayIfNeeded, isDataSourceLoading = " + isDataSourceLoading + ", " +
                "needAutoPlay = " + needAutoPlay);
        if (mValsaRoPlayer != null && (isDataSourceLoading || needAutoPlay)) {
            mValsaRoPlayer.play();
            needAutoPlay = false;
            if (isDataSourceLoading) {
                // A load still running is shown again.
                mVideoLayout.showLoading();
            }
        }
    }

    private void changeScreen() {
        if (mValsaRoPlayer != null && mVideoLayout != null) {
            // The target mode is read before posting, so the callback gets the state the toggle
            // goes to.
            final boolean fullScreen = !mVideoLayout.isFullScreen();
            mVideoLayout.post(new Runnable() {
                @Override
                public void run() {
                    mVideoLayout.toggleFullScreen();
                    if (mControllerCallback != null) {
                        mControllerCallback.onFullScreenChanged(fullScreen);
                    }
                }
            });
        }
    }

    private void playPauseClicked() {
        // Clicks are ignored while an advert plays; otherwise it toggles and reports pause or
        // play.
        if (mValsaRoPlayer != null && !mValsaRoPlayer.isAdvertInPlayback()) {
            if (mValsaRoPlayer.isPlaybackState()) {
                mValsaRoPlayer.pause();
                new VideoEventReporter().reportVideoAction172(mDataSource);
            } else {
                mValsaRoPlayer.play();
                new VideoEventReporter().reportVideoAction173(mDataSource);
            }
        }
    }

    public void setControllerCallback(ControllerCallback mControllerCallback) {
        // An equal callback keeps the stored one; anything else, null included, replaces it.
        if (this.mControllerCallback == null || !this.mControllerCallback.equals(mControllerCallback)) {
            this.mControllerCallback = mControllerCallback;
        }
    }

    /**
     * Host hooks for screen changes, closing the player, share dialog start and end, and the
     * Activity that shows dialogs.
     */
    public interface ControllerCallback {
        void onFullScreenChanged(boolean fullScreen);

        void onBack();//退出播放器

        void onShareStarted();

        void onShareFinished();

        Activity getActivity();
    }

    /**
     * The layout's position tag is checked against the visible list range, both ends included,
     * e.g. position 7 with range 2 to 6 is out. Out of range, it stops playback and reports only
     * if playing, but always shows the stop view. A missing or non-Integer tag does nothing.
     */
    public void notifyListVisibleRang(int pos1, int pos2) {
        if (mVideoLayout != null) {
            Object obj = mVideoLayout.getTag(R.id.tag_item_position);
            if (obj != null && obj instanceof Integer) {
                int position = (Integer) obj;
                if (position < pos1 || position > pos2) {
                    if (mValsaRoPlayer != null && mValsaRoPlayer.isPlaybackState()) {
                        mValsaRoPlayer.stop(true);
                        new VideoEventReporter().reportVideoAction174(mDataSource);
                    }
                    mVideoLayout.showStopView();
                }
            }
        }
    }

    public boolean isPlaying() {
        // False whenever no player exists, such as after release().
        return mValsaRoPlayer != null && mValsaRoPlayer.isPlaybackState();
    }
}
