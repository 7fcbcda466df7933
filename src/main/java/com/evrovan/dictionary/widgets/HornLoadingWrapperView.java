/*
 * A FrameLayout that stacks a HornView icon and a centered ProgressBar and switches between idle,
 * loading and playing states. Idle shows the normal drawable, loading shows only the spinner, and
 * playing shows the play drawable animating. The drawables come from the HornLoadingWrapperView
 * styleable, with resource fallbacks for normal and play. startPlay and stopPlay also start and
 * stop HornView's frame animation.
 */
package com.evrovan.dictionary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evrovan.dictionary.R;

public class HornLoadingWrapperView extends FrameLayout {

    private HornView mHornView;
    private ProgressBar mProgressBar;
    Drawable mNormalDrawable = null;
    Drawable mPlayDrawable = null;
    Drawable mLoadingDrawable;

    public HornLoadingWrapperView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public HornLoadingWrapperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HornLoadingWrapperView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            //use context and attrs get drawables
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HornLoadingWrapperView);
            // Attribute indices: 1 is normal, 2 is play, 0 is loading.
            mNormalDrawable = a.getDrawable(1);
            mPlayDrawable = a.getDrawable(2);
            mLoadingDrawable = a.getDrawable(0);
            a.recycle();
        }

        if (mNormalDrawable == null) {
            mNormalDrawable = getResources().getDrawable(R.drawable.text_play_ic);
        }

        if (mPlayDrawable == null) {
            // HornView casts its background to AnimationDrawable when playing, so this play
            // drawable, default or custom, must be one.
            mPlayDrawable = getResources().getDrawable(R.drawable.voice_play_gray);
        }


        mHornView = new HornView(context);
        mHornView.setBackground(mNormalDrawable);

        LayoutParams hornLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The horn fills the frame; the spinner added later is centered on top of it.
        addView(mHornView, hornLayoutParams);

        View archLoading = LayoutInflater.from(context).inflate(R.layout.layout_default_loading, this, false);
        LayoutParams progressLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressLayoutParams.gravity = Gravity.CENTER;
        mProgressBar = (ProgressBar) archLoading.findViewById(R.id.horn_progress);
        if (mLoadingDrawable != null) {
            mProgressBar.setIndeterminateDrawable(mLoadingDrawable);
        }
        // Hidden until startLoading; a missing loading drawable leaves the ProgressBar's own
        // indeterminate drawable.
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, progressLayoutParams);
    }

    public void startPlay() {
        mHornView.setBackground(mPlayDrawable);
        mHornView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        // The background is swapped in before starting, because HornView reads its background on
        // its first startPlay.
        mHornView.startPlay();
    }

    public void startLoading() {
        mHornView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    public void stopPlay() {
        // The animation is stopped and reset to frame 0 before the normal background returns.
        mHornView.stopPlay();
        mHornView.setBackground(mNormalDrawable);
        mProgressBar.setVisibility(GONE);
        mHornView.setVisibility(VISIBLE);
    }
}
