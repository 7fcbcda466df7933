/*
 * Base for the video control bars. It holds the back image, title, play/pause image, seek bar,
 * time labels, share view and a link view, and subclasses assign these fields before initListener
 * or any update method runs. One click listener serves back, play and share, and a change listener
 * serves the seek bar. The class shows progress and times, swaps the play/pause icon, and toggles
 * its own visibility and the share view's.
 */
package com.evrovan.dictionary.translate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovan.dictionary.R;

public class AbsControlLayout extends RelativeLayout {
    ImageView mBackImg;
    TextView mTitleText;
    // 进入原视频
    View jumpSoHuView;

    ImageView mPlayImg;
    protected SeekBar mSeekBar;
    TextView mCurrentText;
    TextView mTotalText;
    View mShareView;
    /**
     * Starts as true, so setIsShared(true) does nothing until a call with false has hidden the
     * share view.
     */
    private boolean mIsShared = true;

    public AbsControlLayout(Context context) {
        super(context);
    }

    public AbsControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initListener(View.OnClickListener listener,
                             SeekBar.OnSeekBarChangeListener seekBarListener) {
        mBackImg.setOnClickListener(listener);
        mPlayImg.setOnClickListener(listener);
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Returning true consumes every touch, so the user cannot drag the seek bar; its position
        // changes only through updateProgressView and direct setProgress calls.
        mSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mShareView.setOnClickListener(listener);
    }

    public void updateProgressView(int progress, int max, String currentTime, String totalTime) {
        // Updates are skipped while this bar is not visible, so a bar shown later keeps its old
        // values until the next update.
        if (this.getVisibility() == View.VISIBLE) {
            mCurrentText.setText(currentTime);
            // A max of 0 or less, such as an unknown duration, hides the total label and resets
            // the bar to 0.
            if (max <= 0) {
                mTotalText.setVisibility(View.GONE);
                mSeekBar.setProgress(0);
            } else {
                mTotalText.setVisibility(View.VISIBLE);
                mTotalText.setText("/" + totalTime);
                mSeekBar.setProgress(progress);
                mSeekBar.setMax(max);
            }
        }
    }

    public void setTitleText(String title) {
        mTitleText.setText(title);
    }

    public void updatePlayPauseState(boolean isPlaying) {
        mPlayImg.setImageResource(
                isPlaying ? R.drawable.controller_pause : R.drawable.controller_play);
    }

    public void toggleControl() {
        setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void setIsShared(boolean isShared) {
        if (this.mIsShared != isShared) {
            mShareView.setVisibility(isShared ? View.VISIBLE : View.GONE);
            mIsShared = isShared;
        }
    }
}
