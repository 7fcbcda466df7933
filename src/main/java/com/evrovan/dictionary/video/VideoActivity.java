/*
 * Video player screen that reads a VideoBean and display flags from its Intent, hands the video to
 * a FinalVideoLayout driven by the MediaController, and loads a cover image with Glide. Full or
 * half screen can be switched in two ways: by the controller's full-screen button through
 * changeScreen(boolean), and by device rotation through ScreenRotateManager and changeScreen(int).
 * Both respect the locked-mode flags read in handleIntent. onResume attaches the controller
 * callback, starts playback and starts rotation tracking, and onPause undoes the same three steps
 * in the same order.
 */
package com.evrovan.dictionary.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.translate.report.VideoEventReporter;
import com.evrovan.dictionary.translate.data.json.VideoBean;
import com.evrovan.dictionary.translate.view.FinalVideoLayout;
import com.evrovan.dictionary.translate.view.MediaController;
import com.evrovan.dictionary.utils.orientation.ScreenChangeCallback;
import com.evrovan.dictionary.utils.orientation.ScreenRotateManager;

public class VideoActivity extends AppCompatActivity implements View.OnClickListener {

    private RequestOptions mRequestOptions;
    public static final String ACTION_PLAY = "com.intent.action.PLAYVIDEO";

    public static final String KEY_VIDEO_BEAN = "key_video_bean";
    @Deprecated
    public static final String KEY_JSON_STRING = "key_json_string";

    /**
     * 是否初始化为全屏
     */
    public static final String KEY_IS_FULL_SCREEN = "key_is_full_screen";
    /**
     * 是否固定初始为全屏或半屏播放，不随旋屏改变，如随屏幕旋转，则传递false
     */
    public static final String KEY_IS_IMMUTABLE_SCREEN = "key_is_immutable_screen";

    /**
     * Chosen full-screen orientation: 2 selects landscape and any other value selects reverse
     * landscape. It defaults to 4 when the extra is absent.
     */
    public static final String KEY_ROTATION_STATUS = "key_rotation_status";

    public static final String KEY_IS_SHARE = "key_is_share";

    private static final String TAG = "SOHU_PlayerActivity";

    private FinalVideoLayout mFinalLayout;
    private MediaController mMediaController;
    /**
     * source内容
     */
    private VideoBean mVideoBean;

    private boolean initIsFullScreen;

    private boolean isImmutableScreen;

    private boolean isShared;

    private int rotationStatus;

    private ScreenChangeCallback mScreenChangeListener;
    ScreenRotateManager mScreenRotateManager;

    /**
     * The options are created here but only get their placeholder and error drawables at the end
     * of onCreate.
     */
    public VideoActivity() {
        mRequestOptions = new RequestOptions();
    }

    /**
     * Sharing defaults to enabled for callers that do not pass isShare.
     */
    public static void startActivity(Context context, VideoBean videoBean, boolean fullScreen, boolean nullable, int rotationStatus) {
        startActivity(context, videoBean, fullScreen, nullable, rotationStatus, true);
    }

    public static void startActivity(Context context, VideoBean videoBean, boolean fullScreen, boolean nullable, int rotationStatus, boolean isShare) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_VIDEO_BEAN, videoBean);
        intent.putExtra(KEY_IS_FULL_SCREEN, fullScreen);
        // The nullable argument is what decides locked mode, because it is stored under
        // KEY_IS_IMMUTABLE_SCREEN.
        intent.putExtra(KEY_IS_IMMUTABLE_SCREEN, nullable);
        intent.putExtra(KEY_ROTATION_STATUS, rotationStatus); // 传递用户设定的屏幕方向
        intent.putExtra(KEY_IS_SHARE, isShare);
        context.startActivity(intent);
    }

    MediaController.ControllerCallback mControllerCallBack = new MediaController.ControllerCallback() {

        @Override
        public void onFullScreenChanged(boolean isFullScreen) {
            // In locked mode, any request to leave the initial mode closes the player. finish()
            // does not return early, so changeScreen still runs afterwards.
            if (isImmutableScreen && isFullScreen != initIsFullScreen) {
                finish();
            }
            changeScreen(isFullScreen);
        }

        @Override
        public void onBack() {
            finish();
        }

        @Override
        public Activity getActivity() {
            return VideoActivity.this;
        }

        @Override
        public void onShareStarted() {
            // Rotation tracking stops while sharing is in progress, so turning the device does not
            // switch the layout. It restarts once sharing finishes.
            mScreenRotateManager.stop();
        }

        @Override
        public void onShareFinished() {
            mScreenRotateManager.start();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        getWindow().setBackgroundDrawableResource(R.color.black);
        mMediaController = MediaController.getInstance();
        // initView must run before handleIntent, because handleIntent uses mFinalLayout. The
        // rotation manager is created only after the initial screen mode has been applied.
        initView();
        handleIntent();

        // Device rotation is routed to changeScreen(int); the old state is not used.
        mScreenChangeListener = new ScreenChangeCallback() {
            @Override
            public void onScreenChange(int oldScreen, int newScreen) {
                changeScreen(newScreen);
            }
        };
        mScreenRotateManager = new ScreenRotateManager(this);
        mScreenRotateManager.setCallback(mScreenChangeListener);

        mRequestOptions.placeholder(R.drawable.video_default_bg).error(R.drawable.video_default_bg);
    }

    private void changeScreen(int newScreen) {
        // Only states 1, 2 and 4 act. Upside-down portrait (3) and unknown values fall through to
        // default and change nothing. Each switch that happens also sends its matching event
        // report.
        switch (newScreen) {
            case 1: // 竖屏 底部在下
                // A locked full-screen session never returns to portrait; a locked half-screen
                // session never rotates to full screen below.
                if (!(isImmutableScreen && initIsFullScreen)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen decor. It is
                    // set for full screen and cleared for half screen.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    mFinalLayout.setIsFullScreen(false);
                    new VideoEventReporter().reportVideoAction171(mVideoBean);
                }
                break;
            case 2: // 全屏 底部在右
                if (isImmutableScreen && !initIsFullScreen) {
                    break;
                }
                // State 2 asks for landscape and state 4 asks for reverse landscape, following the
                // rotation the sensor reports rather than rotationStatus.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                mFinalLayout.setIsFullScreen(true);
                new VideoEventReporter().reportVideoAction168(mVideoBean);
                break;
            case 4: // 全屏 底部在左
                if (isImmutableScreen && !initIsFullScreen) {
                    break;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                mFinalLayout.setIsFullScreen(true);
                new VideoEventReporter().reportVideoAction168(mVideoBean);
                break;
            default:
                break;
        }
    }

    private void initView() {
        mFinalLayout = (FinalVideoLayout) findViewById(R.id.player_final_layout);
        mFinalLayout.mIsSmallCenter = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is set before playback starts so that controller events such as full-screen
        // changes reach this activity. Rotation tracking starts last.
        mMediaController.setControllerCallback(mControllerCallBack);
        mMediaController.startPlay(mFinalLayout);
        mScreenRotateManager.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first so that the controller obtained from getInstance() stops calling back into
        // this activity while it is paused.
        mMediaController.setControllerCallback(null);
        mMediaController.onPause();
        mScreenRotateManager.stop();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults when extras are missing: half screen, not locked, sharing on, and
            // rotationStatus 4.
            initIsFullScreen = intent.getBooleanExtra(KEY_IS_FULL_SCREEN, false);
            isImmutableScreen = intent.getBooleanExtra(KEY_IS_IMMUTABLE_SCREEN, false);
            isShared = intent.getBooleanExtra(KEY_IS_SHARE, true);
            rotationStatus = intent.getIntExtra(KEY_ROTATION_STATUS, 4);
            // The initial mode is applied before the video data is set. This overload does not
            // touch mScreenRotateManager, which onCreate creates only after handleIntent returns.
            changeScreen(initIsFullScreen);
            mVideoBean = getVideoSource(getIntent());
            // The data source and cover are set only when a VideoBean arrived, while the sharing
            // flag is set either way.
            if (mVideoBean != null) {
                mFinalLayout.setPlayDataSource(mVideoBean);
            }
            mFinalLayout.setIsShared(isShared);
            if (mVideoBean != null) {
                Glide.with(this).load(mVideoBean.getBigPic()).apply(mRequestOptions)
                        .into(mFinalLayout.getCoverLayout());
            }
        }
    }

    private void changeScreen(boolean isFullScreen) {
        if (isFullScreen) {
            // Example: rotationStatus 2 gives landscape, while the default 4 or any other value
            // gives reverse landscape. Half screen uses UNSPECIFIED instead of portrait, so the
            // system picks the orientation.
            setRequestedOrientation(rotationStatus == 2 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        mFinalLayout.setIsFullScreen(isFullScreen);
    }

    private VideoBean getVideoSource(Intent intent) {
        VideoBean result = null;
        // Returns null when either the Intent or the extra is missing.
        if (intent != null) {
            result = intent.getParcelableExtra(KEY_VIDEO_BEAN);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The report is sent after super.onBackPressed(), which normally finishes the activity.
        new VideoEventReporter().reportVideoAction170(mVideoBean);
    }

    @Override
    protected void onDestroy() {
        // Portrait is requested and the layout flag is cleared before teardown, whatever mode the
        // player was in.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onDestroy();
    }
}
