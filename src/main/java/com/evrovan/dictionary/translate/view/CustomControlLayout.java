/*
 * Inflates media_controller_layout and keeps one current bar, small or full-screen, chosen by
 * setIsFullScreen, alongside an advert bar and an error overlay. toggleControl and showControl act
 * on the current bar. A single posted hideRunnable hides the advert, small and full bars, either
 * after AUTO_SHOWN_SPAN ms or on the next loop turn. From showError until hideErrorView, toggling
 * does nothing and the hide Runnable leaves the bars alone. Title, play state, progress, share
 * state and seek-bar resets go to both bars, so either one is current after a switch.
 */
package com.evrovan.dictionary.translate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.evrovan.dictionary.R;

public class CustomControlLayout extends RelativeLayout {

    public static final int AUTO_SHOWN_SPAN = 3000;
    /**
     * init applies this value, so the layout starts in small mode and mCurrentControlLayout is set
     * from construction on.
     */
    public static final boolean DEFAULT_IS_FULL_SCREEN = false;

    private AdvertControlLayout mAdvertControlLayout;
    private CustomFullControlLayout mFullControlLayout;
    private SmallControlLayout mSmallControlLayout;
    private ErrorControlLayout mErrorControlLayout;
    private AbsControlLayout mCurrentControlLayout;
    private boolean mIsFullScreen;
    /**
     * Set by showError and cleared by hideErrorView; while it is true, toggleControl and
     * hideRunnable make no changes.
     */
    private boolean mIsError;

    public CustomControlLayout(Context context) {
        super(context);
        init();
    }

    public CustomControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * error is a string resource id; -1 lets the overlay pick the retry text, and the full-screen
     * flag decides whether its back image is shown.
     */
    public void showError(int error, boolean retryEnabled) {
        mIsError = true;
        mErrorControlLayout.showError(mIsFullScreen, error, -1, retryEnabled);
    }

    public void hideErrorView() {
        mIsError = false;
        mErrorControlLayout.hideErrorView();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.media_controller_layout,
                this, true);

        mAdvertControlLayout = (AdvertControlLayout) findViewById(R.id.control_advert);
        mSmallControlLayout = (SmallControlLayout) findViewById(R.id.control_small);
        mFullControlLayout = (CustomFullControlLayout) findViewById(R.id.control_full);
        mErrorControlLayout = (ErrorControlLayout) findViewById(R.id.control_error);
        setIsFullScreen(DEFAULT_IS_FULL_SCREEN);
    }

    public void initListener(View.OnClickListener listener,
                             SeekBar.OnSeekBarChangeListener seekBarListener) {
        mAdvertControlLayout.initListener(listener);
        mErrorControlLayout.initListener(listener);
        mSmallControlLayout.initListener(listener, seekBarListener);
        mFullControlLayout.initListener(listener, seekBarListener);
    }

    /**
     * Only changes which bar is current and hides the other one and the advert bar; the new
     * current bar keeps its visibility until showControl runs.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        if (isFullScreen) {
            if (mCurrentControlLayout != mFullControlLayout) {
                mCurrentControlLayout = mFullControlLayout;
            }
        } else {
            if (mCurrentControlLayout != mSmallControlLayout) {
                mCurrentControlLayout = mSmallControlLayout;
            }
        }
        goneElseLayout(mCurrentControlLayout);
    }

    /**
     * The current bar's visibility decides the action: a visible bar is hidden on the next loop
     * turn, and a hidden one is shown with the 3-second auto-hide.
     */
    public void toggleControl() {
        if (!mIsError) {
            if (mCurrentControlLayout.getVisibility() == View.VISIBLE) {
                hideControl();
            } else {
                showControl();
            }
        }
    }

    public void setTitle(String title) {
        mFullControlLayout.setTitleText(title);
        mSmallControlLayout.setTitleText(title);
        mErrorControlLayout.setTitleText(title);
    }

    /***
     * 隐藏framelayout中visibility为gone
     */
    // 自动隐藏控制栏
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // mIsError is checked when the Runnable runs, not when it is posted, so an error
            // raised during the 3-second wait keeps the bars on screen.
            if (!mIsError) {
                mAdvertControlLayout.setVisibility(View.GONE);
                mSmallControlLayout.setVisibility(View.GONE);
                mFullControlLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Removing first keeps at most one hide pending; a delay of 0 or less only cancels.
     */
    public void hideControl(int delayMillis) {
        removeCallbacks(hideRunnable);
        if (delayMillis > 0) {
            postDelayed(hideRunnable, delayMillis);
        }
    }

    /**
     * Posting the shared Runnable cancels any delayed hide and still applies the mIsError check.
     */
    void hideControl() {
        removeCallbacks(hideRunnable);
        post(hideRunnable);
    }

    public void showControl() {
        showControl(false);
    }

    public void showControl(boolean isAdvert) {
        // With isAdvert true the pending hide is only cancelled, so the current bar stays shown;
        // the advert bar itself is not shown here.
        mCurrentControlLayout.setVisibility(View.VISIBLE);
        if (isAdvert) {
            hideControl(0);
        } else {
            hideControl(AUTO_SHOWN_SPAN);
        }
    }

    public void updatePlayPauseState(boolean isPlaying) {
        mSmallControlLayout.updatePlayPauseState(isPlaying);
        mFullControlLayout.updatePlayPauseState(isPlaying);
    }

    public void release() {
        removeCallbacks(hideRunnable);
    }

    public void updateProgressView(int progress, int max, String currentTime, String totalTime) {
        mSmallControlLayout.updateProgressView(progress, max, currentTime, totalTime);
        mFullControlLayout.updateProgressView(progress, max, currentTime, totalTime);
    }

    /**
     * The advert bar is always hidden; the bar passed in is left as it is.
     */
    private void goneElseLayout(AbsControlLayout layout) {
        if (layout == mFullControlLayout){
            mSmallControlLayout.setVisibility(View.GONE);
        } else {
            mFullControlLayout.setVisibility(View.GONE);
        }
        mAdvertControlLayout.setVisibility(View.GONE);
    }

    /**
     * Reaches into the package-private link views of both bars, so it works only after init has
     * bound them.
     */
    public void setJumpSoHuListener(View.OnClickListener listener) {
        mSmallControlLayout.jumpSoHuView.setOnClickListener(listener);
        mFullControlLayout.jumpSoHuView.setOnClickListener(listener);
    }

    /**
     * Only the progress is reset; max and the time labels keep their values.
     */
    public void resetSeekBar() {
        mSmallControlLayout.mSeekBar.setProgress(0);
        mFullControlLayout.mSeekBar.setProgress(0);
    }

    public void setIsShared(boolean isShared) {
        mFullControlLayout.setIsShared(isShared);
        mSmallControlLayout.setIsShared(isShared);
    }

}
