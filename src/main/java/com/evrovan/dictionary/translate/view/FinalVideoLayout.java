/*
 * Hosts an inline video player. It inflates the player layout, lays a CustomControlLayout over the
 * screen view, and moves the cover image, spinner, start button and title bar between the loading,
 * preparing, playing, buffering and stopped looks as the caller reports player states through the
 * show methods. setPlayDataSource gives the title, share image, cover and see-whole-video buttons
 * a VideoBean to work from. Full-screen state lives in mIsFullScreen: onMeasure reads it to choose
 * the player height, and setIsFullScreen also swaps which title bar is current. The start and
 * share buttons call into the MediaController singleton, while a tap on the screen view toggles
 * the overlay's controls.
 */
package com.evrovan.dictionary.translate.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.translate.report.VideoEventReporter;
import com.evrovan.dictionary.translate.data.json.VideoBean;
import com.evrovan.dictionary.utils.SohuJumpReporter;
import com.evrovan.dictionary.utils.DisplayUtils;
import com.valsaro.api.SohuScreenView;

/**
 * Implements OnClickListener itself, so the screen view, the start button and both share buttons
 * share one handler that dispatches on view id.
 */
public class FinalVideoLayout extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "FinalVideoLayout";

    public FrameLayout mControlContainer;
    public SohuScreenView mSohuScreenView;
    public   ImageView mCoverLayout;
    public ProgressBar mProgressBar;
    public ImageView mStartPlay;
    public   ImageView mShareImg;
    public TextView   mShareTextView;
    private View mShareLayout;
    private View     mSingleRootTitleLayout;
    private View     mSingleSmallTitleLayout;
    private View     mSingleFullTitleLayout;
    // 指向小标题或者是全屏标题
    private View     mSingleCurrentTitleLayout;

    private VideoBean mDataSource;
    private CustomControlLayout mControlLayout;
    private MediaController mMediaController;
    /**
     * Read by onMeasure and onLayout. It is changed by setIsFullScreen and toggleFullScreen, and
     * each of them does so only while mIsFullScreenMutable is true.
     */
    private boolean mIsFullScreen = false;
    private boolean mIsFullScreenMutable = true;

    /**
     * 非全屏时是否将播放器在原始高度内垂直居中
     */
    public boolean mIsSmallCenter = false;
    /**
     * The size the parent offered in the last measure pass, taken before the player height is
     * applied; onLayout centers against mOriginalHeight.
     */
    private int    mOriginalWidth;
    private int    mOriginalHeight;

    /**
     * Starts as true, so calling setIsShared(true) on a fresh layout changes nothing and the share
     * buttons keep their inflated visibility.
     */
    private boolean mIsShared = true;

    public void resetToOriginalView() {
    }

    /**
     * Every constructor ends in init(), so all view references below are set once construction
     * returns.
     */
    public FinalVideoLayout(Context context) {
        super(context);
        init();
    }

    public FinalVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FinalVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void initShareLayout() {
        mShareLayout = findViewById(R.id.share_layout);
        mShareImg = findViewById(R.id.share_img);
        mShareTextView = findViewById(R.id.share_txt);

    }

    private void init() {
        // Inflates with attachToRoot true, so the player views become children of this layout and
        // the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.video_player_layout, this, true);
        mSohuScreenView = findViewById(R.id.player_sohu_screen);
        mControlContainer = findViewById(R.id.player_control_layout);
        mCoverLayout = findViewById(R.id.player_cover_layout);
        mProgressBar = findViewById(R.id.player_progressbar);
        mStartPlay = findViewById(R.id.player_start_play);
        mSingleRootTitleLayout = findViewById(R.id.single_video_title);
        // Both title bars are looked up inside the root title view. The small one starts as
        // current, which matches the non-full-screen default.
        mSingleSmallTitleLayout = mSingleRootTitleLayout.findViewById(R.id.single_small_title);
        mSingleFullTitleLayout = mSingleRootTitleLayout.findViewById(R.id.single_full_title);
        mSingleCurrentTitleLayout = mSingleSmallTitleLayout;

        // The control overlay is built in code rather than inflated. It must exist before
        // initListener runs, because that method hands it the see-whole-video listener.
        mControlLayout = new CustomControlLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mControlContainer.addView(mControlLayout, lp);

        // The see-whole-video listener is a field with an initializer, so it is already assigned
        // when the constructor body reaches this call.
        initListener();
        initShareLayout();

        // Both Glide loads in setPlayDataSource use these options, which show one default drawable
        // while loading and on failure.
        mRequestOptions = new RequestOptions();
        mRequestOptions
                .placeholder(R.drawable.video_default_bg)
                .error(R.drawable.video_default_bg);
    }

    public ImageView getCoverLayout() {
        return mCoverLayout;
    }

    public View getShareLayout() {return mShareLayout ;}

    private void initListener() {
        mSohuScreenView.setOnClickListener(this);
        mStartPlay.setOnClickListener(this);

        mSingleSmallTitleLayout.findViewById(R.id.small_see_whole_video_btn)
                .setOnClickListener(jumpSohuListener);
        mSingleFullTitleLayout.findViewById(R.id.custom_full_see_whole_video_btn)
                .setOnClickListener(jumpSohuListener);
        mControlLayout.setJumpSoHuListener(jumpSohuListener);

        mSingleSmallTitleLayout.findViewById(R.id.small_video_share_view).setOnClickListener(this);
        mSingleFullTitleLayout.findViewById(R.id.custom_full_video_share_view).setOnClickListener(this);
    }

    /**
     * Hands the controller, as click listener, and the seek bar listener to the overlay's
     * initListener; the controller is also kept in mMediaController.
     */
    public void initController(MediaController mediaController,
                               SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        mMediaController = mediaController;
        mControlLayout.initListener(mediaController, seekBarChangeListener);
    }

    /**
     * Shared by the see-whole-video buttons in both title bars and, through setJumpSoHuListener,
     * by the control overlay. If no data source has been set yet, a click does nothing.
     */
    private View.OnClickListener jumpSohuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.small_see_whole_video_btn:
                case R.id.custom_full_see_whole_video_btn:
                    if (mDataSource != null) {
                        SohuJumpReporter.jumpToSohu("" + mDataSource.getVid(), mDataSource.getAid(), mDataSource.getCid());
                        VideoEventReporter reporter = new VideoEventReporter();
                        reporter.reportVideoFullscreen(mDataSource);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a zero minimum takes the spec size for AT_MOST and EXACTLY specs and
        // 0 for UNSPECIFIED, so the offered size is recorded before the real measure.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        mOriginalWidth = getMeasuredWidth();
        mOriginalHeight = getMeasuredHeight();
        int width = mOriginalWidth;
        // Outside full screen the height is fixed at 210 dp whatever the parent offered, e.g. 630
        // px on a density-3 screen. In full screen the whole offered height is used.
        int height = mIsFullScreen ? mOriginalHeight
                : DisplayUtils.dpToPx(getContext(), 210);
        // Measuring again with EXACTLY specs replaces the earlier setMeasuredDimension, so
        // getMeasuredHeight afterwards returns the chosen height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centering uses translation rather than a layout offset. With 1000 px offered and 630 px
        // measured, the view shifts down by (1000 - 630) / 2 = 185 px; if less than 210 dp is
        // offered, the shift is negative.
        if (!mIsFullScreen && mIsSmallCenter) {
            int h = getMeasuredHeight();
            top = (mOriginalHeight - h) / 2;
            setTranslationY(top);
        } else {
            // Clears any shift left from an earlier small, centered layout when going full screen
            // or when centering is off.
            setTranslationY(0);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 显示中部Loading状态
     */
    public void showLoading() {
        Log.d(TAG, "showLoading");

        // The loading look keeps the cover visible behind the spinner, while showPreparing leaves
        // the cover as it was.
        mCoverLayout.setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mStartPlay.setVisibility(GONE);
        mControlLayout.hideControl();

    }

    /**
     * 显示中部Preparing状态
     */
    public void showPreparing(){
        Log.d(TAG, "showPreparing");
        mProgressBar.setVisibility(VISIBLE);
        mStartPlay.setVisibility(GONE);
        mControlLayout.hideControl();
    }

    /**
     * prepar好，开始播放
     */
    public void showPrepared(boolean startPlayer) {
        Log.d(TAG, "showPrepared");
        showPrepared(startPlayer, false);
    }

    /**
     * Hides everything over the video, including the title bar, so only the overlay remains;
     * showControlOnly is passed on to it unchanged.
     */
    public void showPrepared(boolean startPlayer, boolean showControlOnly) {
        mCoverLayout.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mStartPlay.setVisibility(GONE);
        hideSingleTitleLayout();
        mControlLayout.showControl(showControlOnly);
        mControlLayout.updatePlayPauseState(true);

    }

    public void showBuffering(int percent){
        Log.d(TAG, "showBuffering");
        mCoverLayout.setVisibility(GONE);
        mStartPlay.setVisibility(GONE);
        // Only an exact 100 hides the spinner; any other value, e.g. 99, keeps it showing. The
        // cover stays hidden either way.
        mProgressBar.setVisibility(percent == 100 ? View.GONE : View.VISIBLE);

    }

    public void showStopView() {
        Log.d(TAG, "showStopView");
        // Returns to the idle look: the cover and start button come back, the error view is
        // cleared, the seek bar is reset and the current title bar, small or full, is shown again.
        mCoverLayout.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mStartPlay.setVisibility(VISIBLE);
        mControlLayout.updatePlayPauseState(false);
        mControlLayout.hideErrorView();
        showSingleTitleLayout();
        mControlLayout.resetSeekBar();

    }

    public SohuScreenView getScreenView() {
        return mSohuScreenView;
    }

    private RequestOptions mRequestOptions;

    /**
     * dataSource must be non-null, since its name is read at once. The same big picture goes to
     * both the share image and the cover.
     */
    public void setPlayDataSource(VideoBean dataSource) {
        mDataSource = dataSource;

        setTitle(mDataSource.getVideoName());
        mShareTextView.setText(dataSource.getVideoName());
        Glide.with(this).load( dataSource.getBigPic()).apply(mRequestOptions).into(mShareImg );
        // Both callbacks return false, which lets Glide go on to its default handling, so the
        // error drawable still appears when the load fails.
        Glide.with(this).load( dataSource.getBigPic()).apply(mRequestOptions).listener( new RequestListener<Drawable>(){
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                VideoEventReporter reporter = new VideoEventReporter();
                reporter.reportVideoPlay(dataSource);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource source, boolean isFirstResource) {
                return false;
            }
        }).into(getCoverLayout());
    }
    public VideoBean getPlayDataSource() {
        return mDataSource;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * While the flag is locked by setIsFullScreenMutable(false), the whole call is ignored,
     * including the overlay update.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        if (mIsFullScreenMutable) {
            mIsFullScreen = isFullScreen;
            mControlLayout.setIsFullScreen(isFullScreen);
            // Visibility is read from the outgoing title bar before the swap so the incoming one
            // inherits it. If the small title is visible at the switch, the full title ends up
            // visible and the small one gone.
            int oldVisible = mSingleCurrentTitleLayout.getVisibility();
            mSingleCurrentTitleLayout = isFullScreen ? mSingleFullTitleLayout
                    : mSingleSmallTitleLayout;
            if (oldVisible == View.VISIBLE) {
                showSingleTitleLayout();
            } else {
                hideSingleTitleLayout();
            }
        }
    }

    /**
     * Besides the root, only the current bar is hidden. The other bar keeps its visibility, which
     * showSingleTitleLayout sets explicitly anyway.
     */
    private void hideSingleTitleLayout() {
        mSingleRootTitleLayout.setVisibility(View.GONE);
        mSingleCurrentTitleLayout.setVisibility(GONE);
    }

    private void showSingleTitleLayout() {
        mSingleRootTitleLayout.setVisibility(VISIBLE);
        // Compares references to pick the current bar, and exactly one of the two bars is made
        // visible.
        if (mSingleSmallTitleLayout == mSingleCurrentTitleLayout) {
            mSingleSmallTitleLayout.setVisibility(View.VISIBLE);
            mSingleFullTitleLayout.setVisibility(View.GONE);
        } else {
            mSingleSmallTitleLayout.setVisibility(View.GONE);
            mSingleFullTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showPauseView() {
        mControlLayout.updatePlayPauseState(false);
    }

    public void setTitle(String title) {
        // A null title is ignored, so the overlay title and both bar titles stay as they were.
        if (title != null) {
            mControlLayout.setTitle(title);
            ((TextView) mSingleSmallTitleLayout.findViewById(R.id.small_title_text)).setText(title);
            ((TextView) mSingleFullTitleLayout.findViewById(R.id.custom_full_title_text)).setText(title);
        }
    }

    public void release() {
        mControlLayout.release();
    }

    public void hideControl() {
        hideControl(0);
    }

    public void hideControl(int delay) {
        mControlLayout.hideControl(delay);
    }

    /**
     * Only flips the flag. Unlike setIsFullScreen, it leaves the title bar and the overlay's
     * full-screen state untouched, and the new height takes effect at the next measure pass.
     */
    public void toggleFullScreen() {
        if (mIsFullScreenMutable) {
            mIsFullScreen = !mIsFullScreen;
        }
    }

    /**
     * 用来控制是否处于全屏的状态不可变，如果是true，将正常刷新全屏状态。反之就全屏状态始终一样
     */
    public void setIsFullScreenMutable(boolean isFullScreenMutable) {
        // Locking freezes both setIsFullScreen and toggleFullScreen at the current value of
        // mIsFullScreen.
        mIsFullScreenMutable = isFullScreenMutable;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_start_play:
                Log.v(TAG, "player_start_play onClick");
                // Play is started through the listener on the MediaController singleton, with this
                // layout passed in; the title bar is hidden right after.
                startPlay();
                hideSingleTitleLayout();
                VideoEventReporter videoEventReporter = new VideoEventReporter();
                videoEventReporter.reportVideoSeek(mDataSource);
                break;
            case R.id.player_sohu_screen:
                Log.v(TAG, "player_sohu_screen onClick");
                // A tap on the video surface shows or hides the overlay's controls.
                mControlLayout.toggleControl();
                break;
            case R.id.small_video_share_view:
            case R.id.custom_full_video_share_view:
                // Both share buttons pass this whole layout, with true, to the singleton's
                // getViewBitmap.
                MediaController.getInstance().getViewBitmap(this ,true);
                break;
            default:
                break;
        }
    }

    private void startPlay() {
        MediaController.getInstance().mListener.onStartPlay( FinalVideoLayout.this);
    }

    public CustomControlLayout getControlLayout() {
        return mControlLayout;
    }

    public boolean getIsShared() { return mIsShared ;}

    public void setIsShared(boolean isShared) {
        // Acts only on a change, so repeated calls with the same value do nothing. The share
        // buttons in both title bars and the overlay are updated together.
        if(mIsShared != isShared) {
            mSingleFullTitleLayout.findViewById(R.id.custom_full_video_share_view)
                    .setVisibility(isShared?View.VISIBLE:View.GONE);
            mSingleSmallTitleLayout.findViewById(R.id.small_video_share_view)
                    .setVisibility(isShared?View.VISIBLE:View.GONE);
            mIsShared = isShared;
            mControlLayout.setIsShared( isShared);
        }

    }

}
