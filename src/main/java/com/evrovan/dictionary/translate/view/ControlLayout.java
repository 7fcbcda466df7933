/*
 * Deprecated container that inflates media_controller_layout and switches between three child
 * bars: advert, small and full-screen. showControl makes the container visible with only one bar
 * shown. For the small and full bars it also schedules an automatic hide after AUTO_SHOWN_SPAN ms
 * through a single posted Runnable. hideControl(int) cancels a pending hide and can schedule a new
 * one. Title, play state and progress go to both the small and the full bar, and release drops the
 * pending hide.
 */
package com.evrovan.dictionary.translate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.evrovan.dictionary.R;

@Deprecated
public class ControlLayout extends RelativeLayout {

    /**
     * Time in milliseconds that a non-advert bar stays shown: 3000 ms, or 3 seconds.
     */
    public static final int AUTO_SHOWN_SPAN = 3000;

    private AdvertControlLayout mAdvertControlLayout;
    private FullControlLayout mFullControlLayout;
    private SmallControlLayout mSmallControlLayout;

    public ControlLayout(Context context) {
        super(context);
        init();
    }

    public ControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.media_controller_layout,
                this, true);

        mAdvertControlLayout = (AdvertControlLayout) findViewById(R.id.control_advert);
        mSmallControlLayout = (SmallControlLayout) findViewById(R.id.control_small);
        mFullControlLayout = (FullControlLayout) findViewById(R.id.control_full);
    }

    public void initListener(View.OnClickListener listener,
                             SeekBar.OnSeekBarChangeListener seekBarListener) {
        mAdvertControlLayout.initListener(listener);
        mSmallControlLayout.initListener(listener, seekBarListener);
        mFullControlLayout.initListener(listener, seekBarListener);
    }

    public void setTitle(String title) {
        mSmallControlLayout.setTitleText(title);
        mFullControlLayout.setTitleText(title);
    }

    /***
     * 隐藏framelayout中visibility为gone
     */
    // 自动隐藏控制栏
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControl();
        }
    };

    /**
     * Removing first keeps at most one hide pending; a delay of 0 or less only cancels. For
     * example, showControl calls hideControl(0) and later hideControl(3000).
     */
    public void hideControl(int delayMillis) {
        removeCallbacks(hideRunnable);
        if (delayMillis > 0) {
            postDelayed(hideRunnable, delayMillis);
        }
    }

    /**
     * Hides the container, all three bars and the full bar's definitions panel.
     */
    void hideControl() {
        setVisibility(View.GONE);
        mAdvertControlLayout.setVisibility(View.GONE);
        mSmallControlLayout.setVisibility(View.GONE);
        mFullControlLayout.setVisibility(View.GONE);
        mFullControlLayout.mDefinitionsLayout.setVisibility(View.GONE);
    }

    public void showControl(boolean isAdvert, boolean isFullScreen) {
        // Cancels a hide left from an earlier show, so it cannot cut the new display short.
        hideControl(0);
        setVisibility(View.VISIBLE);
        // No auto-hide is scheduled for the advert bar, so it stays until something hides it.
        if (isAdvert) {
            // 广告
            mAdvertControlLayout.setVisibility(View.VISIBLE);
            mSmallControlLayout.setVisibility(View.GONE);
            mFullControlLayout.setVisibility(View.GONE);
        } else {
            mAdvertControlLayout.setVisibility(View.GONE);
            if (isFullScreen) {
                mSmallControlLayout.setVisibility(View.GONE);
                mFullControlLayout.setVisibility(View.VISIBLE);
            } else {
                mFullControlLayout.setVisibility(View.GONE);
                mSmallControlLayout.setVisibility(View.VISIBLE);
            }
            hideControl(AUTO_SHOWN_SPAN);
        }
    }

    public void updatePlayPauseState(boolean isPlaying) {
        mSmallControlLayout.updatePlayPauseState(isPlaying);
        mFullControlLayout.updatePlayPauseState(isPlaying);
    }

    /**
     * Once the owner is done, the hide Runnable can no longer fire.
     */
    public void release() {
        removeCallbacks(hideRunnable);
    }

    public void updateProgressView(int progress, int max, String currentTime, String totalTime) {
        mSmallControlLayout.updateProgressView(progress, max, currentTime, totalTime);
        mFullControlLayout.updateProgressView(progress, max, currentTime, totalTime);
    }

}
