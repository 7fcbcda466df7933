/*
 * Update prompt bar that starts hidden, slides up 48dp when shown and back down when hidden.
 * Clicking install or ignore passes the current type to the UpdateListener and then hides the bar.
 * The type begins as TYPE_DOWNLOAD and showInstallView switches it to TYPE_INSTALL; nothing here
 * switches it back.
 */
package com.evrovan.dictionary.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.dictionary.R;

public class SogouSnackBar extends RelativeLayout  implements View.OnClickListener{

    /**
     * Type codes handed to UpdateListener, so one listener can tell a download prompt from an
     * install prompt.
     */
    public static final int TYPE_DOWNLOAD = 123;
    public static final int TYPE_INSTALL = 121;
    /**
     * Duration of both slide animations, in milliseconds.
     */
    private static final int SHOW_TIME = 250;

    View mIgnoreView;
    TextView mInstallView;

    private UpdateListener mUpdateListener;

    private int mType = TYPE_DOWNLOAD;

    public SogouSnackBar(@NonNull Context context) {
        super(context);
        init();
    }

    public SogouSnackBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SogouSnackBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setUpdateListener(SogouSnackBar.UpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.update_install:
                // A missing listener still lets the bar hide.
                if (mUpdateListener != null) {
                    mUpdateListener.onInstallClicked(mType);
                }
                hideSnackBar();
                break;
            case R.id.update_ignore:
                if (mUpdateListener != null) {
                    mUpdateListener.onIgnoreClicked(mType);
                }
                hideSnackBar();
                break;
            default:
                break;
        }
    }

    public interface UpdateListener {
        void onInstallClicked(int type);
        void onIgnoreClicked(int type);
    }

    private void init() {
        // The two-argument inflate attaches the layout to this view, so findViewById below finds
        // its buttons.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_update, this);

        mIgnoreView = findViewById(R.id.update_ignore);
        mInstallView = findViewById(R.id.update_install);

        mInstallView.setOnClickListener(this);
        mIgnoreView.setOnClickListener(this);
        // Starts hidden; showSnackBar makes it visible when its animation begins.
        setVisibility(GONE);

    }

    public void showInstallView() {
        mInstallView.setText(R.string.update_install);
        mType = TYPE_INSTALL;
        showSnackBar();

    }

    public void showSnackBar() {

        // Negative translationY moves the bar up by 48dp from its laid-out position.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(this, "translationY",
                0, DisplayUtils.dpToPx(getContext(), -48));
        translateAnimator.setDuration(SHOW_TIME);
        translateAnimator.setInterpolator(new LinearInterpolator());
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility waits for the animation to start, so the bar does not appear before
                // it begins moving.
                setVisibility(View.VISIBLE);
            }
        });
        translateAnimator.start();

    }

    public void hideSnackBar() {
        // This only animates the offset back to 0 and does not change visibility.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(this, "translationY",
                DisplayUtils.dpToPx(getContext(), -48), 0);
        translateAnimator.setDuration(SHOW_TIME);
        translateAnimator.setInterpolator(new LinearInterpolator());
        translateAnimator.start();
    }
}
